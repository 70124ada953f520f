package app.exception

import java.lang.reflect.Method

open class ThrowableExtensions {

    /**
     * Adds [exception] to the suppressed exceptions of [cause] through reflection,
     * doing nothing when the runtime has no `addSuppressed` method.
     */
    open fun addSuppressedCompat(cause: Throwable, exception: Throwable) {
        // Does nothing when the lookup found no method.
        addSuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    object addSuppressedMethodHolder {

        /**
         * The public `addSuppressed(Throwable)` [Method] of [Throwable], or null if there is none.
         */
        @JvmField
        val addSuppressedMethod: Method? = run {
            // Runs once, on first use of the holder. Every later call reuses the cached Method or
            // null.
            val throwableMethods = Throwable::class.java.methods
            val addSuppressed = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // getSuppressed is looked up as well; the result is not used
            throwableMethods.firstOrNull { it.name == "getSuppressed" }
            addSuppressed
        }

    }
}
