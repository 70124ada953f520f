/*
 * Keeps one lock-free state slot that collects waiters until it is cancelled or completed. The
 * private volatile state is changed only through the shared stateUpdater, in compare-and-set retry
 * loops. A null or registering state becomes a one-element list, and a list grows by one node on
 * each successful add. Once cancelled, adds report cancellation. Invoking the instance as a
 * handler cancels it with the given cause, and tryComplete records its value through the same add
 * path.
 */
package concurrent.deferred

import app.core.CoroutineUtils
import segments.Segment
import ui.Base
import ui.Node
import ui.Waiter
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class DeferredState<R> : Base(), ResumeValidator<R>, Waiter {
    @Volatile
    private var state: Any? = null

    override fun invoke(cause: Any?): Any {
        cancelWith(cause as Throwable?)
        return Unit
    }

    // Returns 1 once the node is recorded, 2 when cancelled and 3 when already completed.
    fun addWaiter(node: Any?): Int {
        while (true) {
            val updater = stateUpdater
            val current = updater.get(this)
            // While a Node occupies the state, the loop spins until another thread replaces it.
            if (current is Node) {
                continue
            }
            if (current == CoroutineUtils.STATE_COMPLETED || current is DeferredState<*>.ClauseMarker) {
                return 3
            }
            if (current == CoroutineUtils.STATE_CANCELLED) {
                return 2
            }
            if (current == null || current == CoroutineUtils.STATE_REGISTERING) {
                // Example: from null, adding n stores [n] and returns 1. If another thread changes
                // the state first, the CAS fails and the loop retries.
                if (updater.compareAndSet(this, current, listOf(node))) {
                    return 1
                }
                continue
            }
            if (current !is List<*>) {
                error("Unexpected state: $current")
            }
            // The plus operator builds a new list, so a list already read is never mutated.
            if (updater.compareAndSet(this, current, current + node)) {
                return 1
            }
        }
    }

    override fun tryComplete(value: R, token: Any?): Boolean {
        return addWaiter(value) == 1
    }

    override fun onEvent(t: Segment<*>, context: Int) {
    }

    override fun cancelWith(e: Throwable?) {
        val updater = stateUpdater
        while (true) {
            val oldState = updater.get(this)
            // Completion is final and cancellation never overrides it. Any other state, including
            // a waiter list, is replaced by the cancelled marker.
            if (oldState === CoroutineUtils.STATE_COMPLETED) {
                return
            }
            if (updater.compareAndSet(this, oldState, CoroutineUtils.STATE_CANCELLED)) {
                return
            }
        }
    }

    inner class ClauseMarker

    companion object {
        /**
         * Shared by all instances. The name "state" must match the field, which must stay volatile
         * for the updater to accept it.
         */
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<DeferredState<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(DeferredState::class.java, Any::class.java, "state")
    }
}
