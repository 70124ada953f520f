/*
 * Two-state outcome: an idle marker, or a failure carrying its exception.
 */
package app.result

sealed class Outcome {
    object Idle : Outcome()
    data class OnFailure(val exception: Exception) : Outcome()
}
