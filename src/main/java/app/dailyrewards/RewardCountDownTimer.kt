/*
 * Counts down from the given milliseconds in one-second steps, writing the formatted remaining
 * time to timeLeftText and clearing it at the end.
 */
package app.dailyrewards

import android.os.CountDownTimer

import app.core.Utility

class RewardCountDownTimer(
    millisInFuture: Long, private val viewModel: DailyRewardsViewModel
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        viewModel.timeLeftText.value = Utility.formatDuration(millisUntilFinished)
    }

    override fun onFinish() {
        viewModel.timeLeftText.value = ""
    }
}
