package app.roulette2

import android.os.CountDownTimer
import app.core.Utility

/**
 * millisInFuture is a remaining duration, not a clock time; the text updates every 1000 ms.
 */
class CountdownTicker(millisInFuture: Long, private val viewModel: RouletteViewModel) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        viewModel.mutableTimerText.value = Utility.formatDuration(millisUntilFinished)
    }

    /**
     * Clears the timer text, which observers treat as the end.
     */
    override fun onFinish() {
        viewModel.mutableTimerText.value = ""
    }
}
