/*
 * Counts down to the next reward in one-second ticks, posting false on each tick and true when
 * finished.
 */
package app.dashboard

import android.os.CountDownTimer

class RewardCountdownTimer(
    duration: Long,
    val viewModel: DashboardViewModel
) : CountDownTimer(duration, 1000L) {

    override fun onFinish() {
        viewModel.dailyRewardAvailable.postValue(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.dailyRewardAvailable.postValue(false)
    }
}
