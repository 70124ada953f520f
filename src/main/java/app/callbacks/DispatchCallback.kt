/*
 * One class serving several single-method callback interfaces, with kind choosing the branch and
 * target holding the object that branch acts on. Each method casts target to the type its branch
 * expects, so a kind paired with the wrong target fails with ClassCastException.
 */
package app.callbacks

import com.google.android.material.chip.ChipGroup
import com.google.firebase.perf.config.RemoteConfigManager
import com.dalvovex.earn.money.callback.DynamicLinkResultCallback
import app.callbacks.n_2
import io.sentry.e_2
import io.sentry.t_2
import io.sentry.v_2
import io.sentry.x_2
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import vh.h2
import vh.q3_2

class DispatchCallback(
    val kind: Int,
    val target: Any
) : g6.b_2.a_2, q8.g_2.b_2, ChipGroup.c_2, io.sentry.util.f_2.a_2, h2,
    io.sentry.util.c_2.a_2, w7.e_2 {

    /**
     * For kind 4, wraps the target and scope in a q3_2 and passes it to scope.G; otherwise it
     * stores a new ArrayList copy of scope.t() in the target reference.
     */
    override fun h(scope: e_2) {
        when (kind) {
            4 -> {
                val span = target as x_2
                scope.G(q3_2(span, scope))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val token = target as Ref.ObjectRef<Any?>
                token.element = ArrayList(scope.t())
            }
        }
    }

    /**
     * For kind 3, returns the result of the static v_2.c on the target; for any other kind,
     * returns the serializer reached through the target's r field.
     */
    override fun e(): Any? =
        when (kind) {
            3 -> {
                val manager = target as v_2
                v_2.c(manager)
            }
            else -> {
                val writer = target as io.sentry.cache.a_2
                writer.r.serializer
            }
        }

    /**
     * For kind 0, passes the exception to RemoteConfigManager.b; for any other kind, calls
     * onFailed and drops the exception.
     */
    override fun f(e: Exception) {
        when (kind) {
            0 -> {
                val manager = target as RemoteConfigManager
                RemoteConfigManager.b(manager, e)
            }
            else -> {
                val callback = target as DynamicLinkResultCallback
                callback.onFailed()
            }
        }
    }

    /**
     * Ignores kind: calls d on the argument first, then logs "Envelope enqueued" at DEBUG through
     * the target's logger.
     */
    override fun accept(t: Any?) {
        val dispatcher = target as io.sentry.transport.b_2
        val parent = t as io.sentry.hints.g_2
        parent.d()
        dispatcher.t.logger.g(
            t_2.DEBUG,
            "Envelope enqueued"
        )
    }

    /**
     * Ignores kind and returns null after calling d on the target's i field.
     */
    override fun d(): Any? {
        val worker = target as n_2
        worker.i.d()
        return null
    }
}
