package recaptcha

import android.app.Activity
import android.os.Bundle
import app.result.Outcome
import app.result.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import s7.b_2
import s7.c_2
import s7.d_2
import s7.f_2
import s7.h
import app.support.MathUtils

class ReCaptchaManager(private val activity: Activity) : ReCaptchaClient {


    /**
     * Set only by the success callback in execute, so it stays null until execute succeeds.
     */
    private var recaptchaHandle: f_2? = null

    /**
     * Throws NotInitializedException before any request is sent if no handle is stored yet.
     */
    override suspend fun init() : Result = suspendCoroutine {continuation ->
        val handle = recaptchaHandle ?: throw ReCaptchaException.NotInitializedException()
        b_2.a(activity).run {

            val req = c_2(
                d_2("otp"),
                "",
                Bundle(),
                "",
            )
            // The continuation is resumed from either the success listener or the failure
            // listener.
            c(handle, req).apply {
                r(activity) { response: h ->
                    continuation.resume(Result.OnSuccess(response.r))
                }
                q(activity) { error ->
                    continuation.resume(Result.OnFailure(error))
                }
            }
        }
    }

    override suspend fun execute(): Outcome = suspendCoroutine {continuation ->
        b_2.a(activity).run {
            a().apply {
                r(activity) { handle: f_2 ->
                    recaptchaHandle = handle
                    continuation.resume(Outcome.Idle)
                }
                q(activity) { error ->
                    continuation.resume(Outcome.OnFailure(error))
                }
            }
        }
    }

    /**
     * Does nothing without a handle; the stored handle is not cleared afterwards.
     */
    override fun close() {
        recaptchaHandle?.let {
            b_2.a(activity).run {
                b(it).apply {
                    r(activity, CloseSuccessListener())
                    q(activity, MathUtils())
                }
            }
        }
    }
}
