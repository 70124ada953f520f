/*
 * Declares the reCAPTCHA lifecycle: init before execute, then close to release resources.
 */
package recaptcha

import app.result.Outcome
import app.result.Result

interface ReCaptchaClient {
    suspend fun init(): Outcome
    suspend fun execute(): Result
    fun close()

}
