/*
 * Counts down in one-second steps and posts the remaining milliseconds into the view model's
 * retentionUnlockTime, posting 0 when finished.
 */
package app.offers.details

import android.os.CountDownTimer

class OfferCountdownTimer(
    private val viewModel: OfferDetailsV2ViewModel,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        viewModel.retentionUnlockTime.postValue(0L)
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.retentionUnlockTime.postValue(millisUntilFinished)
    }
}
