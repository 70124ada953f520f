/*
 * Tracks a view's attach state for its current image request. A detach calls the delegate's c(). A
 * later re-attach marks the tracker attached and passes the delegate's s to r.a. The first attach
 * is skipped. newRequestId keeps the stored id only while attached and on the main thread, so a
 * restart of the same attached view reuses its id.
 */
package app.image

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import coil.memory.ViewTargetRequestDelegate
import java.util.UUID
import ui.d1_2

class ViewTargetTracker : View.OnAttachStateChangeListener {
    var delegate: ViewTargetRequestDelegate? = null
    @Volatile var requestId: UUID? = null
    @Volatile var request: d1_2? = null
    var attached: Boolean = false
    /**
     * Starts true, so the first attach callback is ignored. Any detach clears it, so each later
     * attach restarts the request when a delegate is set.
     */
    var skipNextAttach: Boolean = true

    val cache = f0.h<Any, Bitmap>()

    // Keeps the current id only for a restart on the main thread, otherwise issues a new one.
    fun newRequestId(newRequest: d1_2): UUID {
        var s: UUID? = requestId
        if (s != null && attached) {
            val dispatcher = e4.c_2.a
            if (Looper.myLooper() != Looper.getMainLooper()) {
                s = UUID.randomUUID()
            }
        } else s = UUID.randomUUID()

        requestId = s
        request = newRequest
        // s is non-null on every path above, so this assertion cannot throw.
        return s!!
    }


    override fun onViewAttachedToWindow(view: View) {
        if (skipNextAttach) {
            skipNextAttach = false
            return
        }
        val r = delegate
        if (r != null) {
            attached = true
            var loader = r.r
            var pending = r.s
            loader.a(pending)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        skipNextAttach = false
        val r = delegate

        if (r != null) {
            var s = r
            s.c()
        }

    }
}
