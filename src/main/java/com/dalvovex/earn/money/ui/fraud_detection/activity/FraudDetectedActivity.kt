/*
 * Shows exactly one of three views (a loader, an API error view with retry, or a
 * FraudDetectedFragment), chosen first from the FraudType in the launch intent and later from
 * FraudViewModel's fraudState. Each show method sets the visibility of all three views. Showing
 * the loader also asks the view model to refresh. A retry from the error view sets the view
 * model's retry flag, and the observer of that flag shows the loader again, so every retry goes
 * back through refresh. An Exit state finishes the activity.
 */
package com.dalvovex.earn.money.ui.fraud_detection.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fraud2.FraudBackCallback
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityFraudDetectionBinding
import com.dalvovex.earn.money.view.wallet.ErrorView
import fraud.FraudType
import app.ui.FraudDetectedFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import fraud2.FraudViewModel

class FraudDetectedActivity: BaseActivity() {

  private lateinit var binding: ActivityFraudDetectionBinding
  private val viewModel: FraudViewModel by viewModel()
  /** Set by the first back press (FraudBackCallback), cleared 2 s later. */
  @JvmField var backPressedOnce: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityFraudDetectionBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val fraudType = intent?.getParcelableExtra<FraudType>("FRAUD_INTENT")
    // Exit, Loading and a missing extra all lead to the loader and a refresh. Every other type
    // shows the fragment.
    when (fraudType) {
      FraudType.ApiError -> showApiError()
      FraudType.Loading -> showLoader()
      FraudType.Exit -> showLoader()
      null -> showLoader()
      else -> showFraudFragment(fraudType)
    }

    onBackPressedDispatcher.addCallback(FraudBackCallback(this))
  }

  /**
   * Coming back from the background always shows the loader, so the state is fetched again.
   */
  override fun onRestart() {
    super.onRestart()
    showLoader()
  }

  private fun showLoader() {
    binding.fraudDetectionFCV.visibility = View.GONE
    binding.loader.visibility = View.VISIBLE
    binding.errorView.visibility = View.GONE
    binding.loader.setLoadingTitle(getString(R.string.fraud_detection_loader_title))
    viewModel.refresh()
  }

  private fun showApiError() {
    val color = ContextCompat.getColor(this, R.color.fraudBanPart1TextColor)
    val color2 = ContextCompat.getColor(this, R.color.fraudBanPart2TextColor)
    val title = getString(R.string.fraud_api_error_title)
    // The description is three strings coloured part1, part2, part1 in that order.
    val span = SpannableStringBuilder()
      .color(color) {
        append(getString(R.string.fraud_api_error_desc1))
      }
      .color(color2) {
        append(getString(R.string.fraud_api_error_desc2))
      }
      .color(color) {
        append(getString(R.string.fraud_api_error_desc3))
      }
    val buttonText = getString(R.string.retry)
    binding.fraudDetectionFCV.isVisible = false
    binding.loader.isVisible = false
    binding.errorView.isVisible = true
    binding.errorView.setLottie(0)
    binding.errorView.setImage(R.drawable.ic_no_internet)
    binding.errorView.setErrorTitle(title)
    binding.errorView.setErrorDesc(span)
    binding.errorView.setButton(buttonText, retryListener)
  }

  /**
   * This only sets the retry flag, and the observer in bindListeners does the rest. Being a
   * property, it is built before onCreate runs, so showApiError can use it there.
   */
  private val retryListener = ErrorView.RetryListener {
    viewModel.retry.value = true
  }

  private fun showFraudFragment(fraudType: FraudType) {
    val fragment = FraudDetectedFragment()
    fragment.arguments = bundleOf("FRAUD_TYPE" to fraudType)
    binding.fraudDetectionFCV.visibility = View.VISIBLE
    binding.loader.visibility = View.GONE
    binding.errorView.visibility = View.GONE
    // Replace swaps any fragment already in the container instead of stacking a second one.
    supportFragmentManager.beginTransaction().replace(R.id.fraudDetectionFCV, fragment).commit()
  }

  override fun bindListeners() {
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.retry.observe(this@FraudDetectedActivity) {
          // Only a true value acts, and a false retry value is ignored.
          if (it) { showLoader() }
        }
      }
    }
    viewModel.fraudState.observe(this) {
      // Here Loading falls into the else branch and shows the fragment, unlike the launch path in
      // onCreate.
      when (it) {
        FraudType.ApiError -> {
          showApiError()
        }
        FraudType.Exit -> {
          finish()
        }
        else -> {
          showFraudFragment(it)
        }
      }
    }
  }

  /**
   * All view setup happens in onCreate instead.
   */
  override fun initViews() = Unit
}
