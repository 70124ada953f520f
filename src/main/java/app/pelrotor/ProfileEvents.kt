package app.pelrotor

import java.util.concurrent.CopyOnWriteArraySet

/** Tells registered listeners that a Pelrotor profile id was generated and stored. */
object ProfileEvents {
    private val listeners = CopyOnWriteArraySet<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun onProfileIdGenerated() {
        listeners.forEach { it() }
    }
}
