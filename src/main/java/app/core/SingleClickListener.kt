package app.core

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingleClickListener(
    val debounceMillis: Long,
    val view: View,
    val onClickAction: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The view is disabled before the job starts so repeat taps are ignored. The job receives
        // the action, the delay and the view.
        view.isEnabled = false
        CoroutineScope(Dispatchers.Main).launch {
            SingleClickJob(onClickAction, debounceMillis, view)()
        }
    }
}
