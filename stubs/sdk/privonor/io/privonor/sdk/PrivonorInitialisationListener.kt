// Stands for the Privonor SDK's initialisation callback (io.privonor.sdk, not served).
package io.privonor.sdk

interface PrivonorInitialisationListener {
    fun onInitialisationError(e: Exception?)
    fun onInitialisationFinished()
}
