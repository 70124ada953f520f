/*
 * Runs the action, suspends for the delay in milliseconds, then re-enables the view.
 */
package app.core

import android.view.View
import kotlinx.coroutines.delay

class SingleClickJob(
    private val action: () -> Unit,
    private val delay: Long,
    private val view: View
) {
    suspend operator fun invoke() {
        action.invoke()
        delay(delay)
        view.isEnabled = true
    }
}
