/*
 * Shows the user's wallet: a balance panel that switches between loading, error and content views,
 * a two-tab pager of earning and transaction history, and a redeem button. The balance comes from
 * WalletViewModel and is fetched on every resume and whenever needsRefresh emits true. The redeem
 * button asks BalanceViewModel for a token and, on success, opens WebRedeemActivity with it. Every
 * view update goes through the lateinit binding set in onCreateView, including the companion's
 * showError.
 */
package app.earning.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.core.AppUtils.spanAfterDot
import app.core.Utility
import app.events.AlertHelper
import app.ui.adapter.FragmentListAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dalvovex.earn.money.two.databinding.FragmentWalletBinding
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.webredeem.WebRedeemActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import wallet.viewmodel.BalanceViewModel
import wallet.viewmodel.WalletViewModel

class WalletFragment : BaseFragment() {

    private val walletViewModel: WalletViewModel by viewModel()

    /**
     * Built once per fragment instance; the order must match the tab titles in onViewCreated,
     * where position 1 is transactions.
     */
    private val pages = arrayListOf<Fragment>().apply {
        add(EarningHistoryFragment())  // earning history
        add(TransactionHistoryFragment())  // transaction history
    }

    /**
     * The lazy inject builds the AlertHelper with the hosting activity on first use, here at the
     * first low balance.
     */
    private val alertHelper: AlertHelper by inject {
        parametersOf(activity)
    }

    private val balanceViewModel : BalanceViewModel by viewModel()
    private lateinit var binding: FragmentWalletBinding

    override fun initViews() {
        binding.btnRedeemNow.setOnClickListener {
            // The spinner starts at once; only the tokenResult observer turns it off, on success
            // or any non-loading result.
            binding.btnRedeemNow.setLoading(true)
            with(balanceViewModel) {
                viewModelScope.launch { fetchBalance() }
            }
        }
    }

    //  here we will observe the data change and update it over the UI
    override fun bindListeners() {

        with(walletViewModel) {

            // Each response state fully sets which of the wallet, loading and error views are
            // visible, so the last emission decides the screen.
            balance.observe(viewLifecycleOwner) { response ->

                if(response is NetworkResponse.Loading) {
                    binding.layoutWallet.visibility = View.INVISIBLE
                    binding.errorView.visibility = View.GONE

                    binding.layoutWallet.visibility = View.INVISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.loadingView.setLottie(R.raw.loading)
                    binding.loadingView.setLoadingTitle(getString(R.string.wallet_info_loading_title))
                }
                if(response is NetworkResponse.Success) {

                    val data = response.value
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.visibility = View.GONE
                    // The wallet is still shown after the alert; for example, a minimum of 5 and a
                    // balance of 3.2 shows both the alert and 3.2.
                    if(data.balance.amount < preferences.minRedeemAmount.toDouble()) {
                        alertHelper.showLowBalanceAlert()
                    }

                    binding.layoutWallet.visibility = View.VISIBLE
                    binding.tvWalletBalance.text = Utility.formatDecimal(data.balance.amount).spanAfterDot()

                } else if(response is NetworkResponse.EmptyResponseError) {

                    showError(this@WalletFragment, getString(R.string.empty_response_title), getString(R.string.empty_response_desc))

                } else if(response is NetworkResponse.NetworkError) {

                    // A failure with no message (an I/O error) shows the generic text.
                    showError(this@WalletFragment, getString(R.string.network_error_title), response.error?.error ?: getString(R.string.something_went_wrong))

                }

            }

            redeemResult.observe(viewLifecycleOwner) {
                // Only requires the view binding to be present
                binding
            }

            // A false value is ignored; only true triggers a reload.
            needsRefresh.observe(viewLifecycleOwner) {
                if(it) getBalance()
            }

        }

        with(balanceViewModel) {

            // The else branch catches every response that is neither Loading nor Success, so any
            // failure re-enables the button.
            tokenResult.observe(viewLifecycleOwner) { response ->

                if(response is NetworkResponse.Loading) {
                    binding.btnRedeemNow.setLoading(true)
                } else if(response is NetworkResponse.Success) {
                    binding.btnRedeemNow.setLoading(false)
                    val intent = Intent(requireContext(), WebRedeemActivity::class.java).apply {
                        // The token is passed under a literal string key, which the receiving
                        // activity has to read with the same key.
                        putExtra("REFRESH_TOKEN", response.value.refreshToken)
                    }
                    startActivity(intent)
                } else {
                    Utility.showFragmentMessage(this@WalletFragment, getString(R.string.something_went_wrong_try_clicking_redeem_again), 1)
                    binding.btnRedeemNow.setLoading(false)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_wallet, null, false)
        // The binding is stored in a lateinit field, so any access before this assignment throws.
        binding = FragmentWalletBinding.bind(view)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the balance also refreshes when the user returns from the
        // redeem activity.
        walletViewModel.getBalance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.apply {
            // The adapter is hosted by this fragment and gets the same list of two pages on each
            // view creation.
            adapter = FragmentListAdapter(pages, this@WalletFragment)
            isUserInputEnabled = true
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when(position) {
                1 -> tab.text = getString(R.string.wallet_transaction)
                else -> tab.text = getString(R.string.wallet_earning_history)
            }
        }.attach()
    }

    companion object {

        /**
         * Lives in the companion, so it takes the fragment explicitly and reaches its binding. It
         * hides the wallet and loader and fills the error view with the given title and text.
         */
        fun showError(fragment: WalletFragment, title: String, desc: String) {
            with(fragment.binding) {
                layoutWallet.visibility = View.INVISIBLE
                loadingView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                // DEFAULT_ID is passed for both the animation and the image.
                errorView.setLottie(DEFAULT_ID)
                errorView.setImage(DEFAULT_ID)
                errorView.setErrorTitle(title)
                errorView.setErrorDesc(desc)
            }
        }

        const val DEFAULT_ID = 0
    }

}
