/*
 * Contract for trying to complete with a value and token, returning whether it succeeded.
 */
package concurrent.deferred

interface ResumeValidator<R> {
    fun tryComplete(value: R, token: Any?): Boolean
}
