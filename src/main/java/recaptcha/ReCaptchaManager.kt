/*
 * Runs Play Services reCAPTCHA for an activity and turns its Task callbacks into suspend results.
 * init obtains a handle for SITE_KEY and stores it. execute uses that handle to request a token
 * for an "otp" action, and close releases it. The handle is the only shared state, so execute must
 * come after init has succeeded.
 */
package recaptcha

import android.app.Activity
import android.os.Bundle
import app.result.Outcome
import app.result.Result
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReCaptchaManager(private val activity: Activity) : ReCaptchaClient {


    /**
     * Set only by the success callback in init, so it stays null until init succeeds.
     */
    private var recaptchaHandle: RecaptchaHandle? = null

    override suspend fun execute() : Result = suspendCoroutine {continuation ->
        val handle = recaptchaHandle ?: throw ReCaptchaException.NotInitializedException()
        Recaptcha.getClient(activity).run {

            val req = RecaptchaAction(
                RecaptchaActionType("otp"),
                "",
                Bundle(),
                "",
            )
            execute(handle, req).apply {
                // Listeners tied to the activity are removed when it stops, so the coroutine
                // resumes only if the task finishes while the activity is started.
                addOnSuccessListener(activity) { response: RecaptchaResultData ->
                    continuation.resume(Result.OnSuccess(response.tokenResult))
                }
                addOnFailureListener(activity) { error ->
                    continuation.resume(Result.OnFailure(error))
                }
            }
        }
    }

    override suspend fun init(): Outcome = suspendCoroutine {continuation ->
        Recaptcha.getClient(activity).run {
            init(SITE_KEY).apply {
                addOnSuccessListener(activity) { handle: RecaptchaHandle ->
                    recaptchaHandle = handle
                    // Success reports Outcome.Idle rather than a value. The handle is kept only in
                    // recaptchaHandle.
                    continuation.resume(Outcome.Idle)
                }
                addOnFailureListener(activity) { error ->
                    continuation.resume(Outcome.OnFailure(error))
                }
            }
        }
    }

    override fun close() {
        // Does nothing if init never succeeded. The empty listeners ignore the close result, and
        // the handle field is not cleared afterwards.
        recaptchaHandle?.let {
            Recaptcha.getClient(activity).run {
                close(it).apply {
                    addOnSuccessListener(activity) { }
                    addOnFailureListener(activity) { }
                }
            }
        }
    }

    companion object {
        const val SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY"
    }
}
