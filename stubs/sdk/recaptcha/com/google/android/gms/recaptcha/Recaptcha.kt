// Stand-in for the Google Play services reCAPTCHA SDK (com.google.android.gms.recaptcha, play-services-recaptcha),
// which is not served from Maven Central. Only the members the app calls: Recaptcha.getClient, RecaptchaClient
// init/execute/close, RecaptchaHandle, RecaptchaAction(Type) and RecaptchaResultData. Tokens start with
// "recaptcha-standin-", the form the backend stand-in accepts as the x-token header.
package com.google.android.gms.recaptcha

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object Recaptcha {
    @JvmStatic
    fun getClient(activity: Activity): RecaptchaClient = RecaptchaClient(activity.packageName)
}

class RecaptchaHandle(val siteKey: String, val clientPackageName: String, val acceptableAdditionalArgs: List<String>)

class RecaptchaActionType(val name: String) {
    companion object {
        const val LOGIN = "login"
        const val SIGNUP = "signup"
        const val OTHER = "other"
    }
}

class RecaptchaAction @JvmOverloads constructor(
    val action: RecaptchaActionType,
    val customAction: String = "",
    val additionalArgs: Bundle = Bundle(),
    val verdictToken: String = "",
)

class RecaptchaResultData(val tokenResult: String)

/** A token is issued only for a handle initialised and not yet closed (shared by all clients, as on a device). */
class RecaptchaClient internal constructor(private val packageName: String) {
    private companion object {
        val liveHandles = HashSet<String>()
    }

    fun init(siteKey: String): Task<RecaptchaHandle> {
        if (siteKey.isBlank()) return Tasks.forException(IllegalArgumentException("site key is empty"))
        synchronized(liveHandles) { liveHandles.add(siteKey) }
        return Tasks.forResult(RecaptchaHandle(siteKey, packageName, emptyList()))
    }

    fun execute(handle: RecaptchaHandle, action: RecaptchaAction): Task<RecaptchaResultData> {
        val live = synchronized(liveHandles) { handle.siteKey in liveHandles }
        if (!live) return Tasks.forException(IllegalStateException("reCAPTCHA handle is not initialised or was closed"))
        val actionName = action.customAction.ifEmpty { action.action.name }
        return Tasks.forResult(RecaptchaResultData("recaptcha-standin-$actionName-${UUID.randomUUID()}"))
    }

    fun close(handle: RecaptchaHandle): Task<Boolean> =
        Tasks.forResult(synchronized(liveHandles) { liveHandles.remove(handle.siteKey) })
}
