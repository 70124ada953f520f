/*
 * Hosts WalletFragment under a back button and opens the fraud screen when the wallet view model
 * reports a fraud state. The fragment is added only on first creation, the view model is asked to
 * refresh on each resume, and its fraudStatus LiveData drives the navigation.
 */
package com.dalvovex.earn.money.ui.wallet.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.earning.history.WalletFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityWalletBinding
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import fraud.FraudType
import org.koin.androidx.viewmodel.ext.android.viewModel
import wallet.viewmodel.WalletViewModel

class WalletActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletBinding
    private val viewModel by viewModel<WalletViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        binding.apply {
            // setContentView runs initViews, which reads binding: it is assigned first.
            setContentView(root)
            // On recreation the fragment manager restores the existing WalletFragment, and
            // replacing it again would build a second instance.
            if (savedInstanceState == null) {
                supportFragmentManager.commit {
                    replace(R.id.fragment_container, WalletFragment(), null)
                }
            }
        }
    }

    override fun initViews() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun bindListeners() {
        with(viewModel) {
            // With the activity as lifecycle owner, values are delivered only while it is at least
            // started, so the fraud screen is never launched from the background.
            fraudStatus.observe(this@WalletActivity) { fraudType ->
                // Every other state opens the fraud screen
                if (fraudType == FraudType.NoFraud || fraudType == FraudType.Ignored) return@observe
                Intent(this@WalletActivity, FraudDetectedActivity::class.java).also {
                    // The FraudType goes in as an intent extra under FRAUD_INTENT, the key the
                    // fraud screen has to read it from.
                    it.putExtra("FRAUD_INTENT", fraudType)
                    startActivity(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground, including coming back from the fraud screen, asks the
        // view model to reload.
        viewModel.refresh()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
