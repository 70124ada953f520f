// Stands for the Privonor SDK's exceptions (io.privonor.sdk, not served).
package io.privonor.sdk

open class PrivonorException(message: String) : Exception(message)

class PrivonorNotInitializedException(message: String) : PrivonorException(message)
