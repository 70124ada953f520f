// Stands for the Privonor offerwall SDK (io.privonor.sdk), which is not served: init with a server
// token and user id, and the offerwall intent, which opens PrivonorActivity (a plain page).
package io.privonor.sdk

import android.content.Context
import android.content.Intent

object Privonor {
    private var serverToken: String? = null
    private var userId: String? = null

    class Options {
        var userId: String? = null
            private set

        fun setUserId(userId: String?): Options = apply { this.userId = userId }
    }

    @JvmStatic
    fun init(context: Context, serverToken: String, options: Options, listener: PrivonorInitialisationListener) {
        if (serverToken.isBlank()) {
            listener.onInitialisationError(PrivonorException("empty server token"))
            return
        }
        this.serverToken = serverToken
        this.userId = options.userId
        listener.onInitialisationFinished()
    }

    @JvmStatic
    fun getOfferwallIntent(context: Context): Intent {
        val token = serverToken ?: throw PrivonorNotInitializedException("Privonor.init was not called")
        if (userId.isNullOrBlank()) throw PrivonorException("no user id")
        return Intent(context, PrivonorActivity::class.java)
            .putExtra(PrivonorActivity.EXTRA_TOKEN, token)
            .putExtra(PrivonorActivity.EXTRA_USER_ID, userId)
    }
}
