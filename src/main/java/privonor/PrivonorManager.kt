/*
 * Sets up the Privonor offerwall SDK only when a remote flag matches and Remote Config supplies a
 * token, and later opens the offerwall on request. initialize has to run before openOfferwall can
 * succeed. When it has not, openOfferwall shows a toast instead. The user id passed to the SDK
 * comes from SecurePreferences, which is fetched from Koin on first use.
 */
package privonor

import android.content.Context
import android.util.Log
import app.core.Utility
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import home.RemoteFlags
import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorException
import io.privonor.sdk.PrivonorInitialisationListener
import io.privonor.sdk.PrivonorNotInitializedException
import app.core.SecurePreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object PrivonorManager : KoinComponent {
    /**
     * Resolved from Koin once, on first access, under a lock so concurrent callers share one
     * instance.
     */
    private val lazyService: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SecurePreferences>()
    }

    fun initialize(context: Context) {

        val serverToken = when (RemoteFlags.isFilterMatched("privonor_filter")) {
            true -> Firebase.remoteConfig.getString("privonor_sdk_hash")
            false -> ""
        }

        // The token is empty when the filter does not match or Remote Config holds no value for
        // the key, and init is then skipped.
        if (serverToken.isEmpty()) return

        val options: Privonor.Options = Privonor.Options()
            .setUserId(lazyService.getUserId())

        Privonor.init(context, serverToken, options, InitialisationListener())
    }

    /**
     * Both callbacks only log; neither retries nor changes any state.
     */
    class InitialisationListener : PrivonorInitialisationListener {
        override fun onInitialisationError(e: Exception?) {
            Log.d(
                "privonorLogs", "an error occurred while initializing the privonor SDK. " +
                        "Exception : " + e?.localizedMessage
            )
        }

        override fun onInitialisationFinished() {
            Log.d("privonorLogs", "the privonor SDK was initialized successfully")
        }
    }

    /**
     * Lets Java callers use PrivonorManager.openOfferwall without INSTANCE.
     */
    @JvmStatic
    fun openOfferwall(context: Context){
        // The not-initialized case is matched before the general PrivonorException handler, so it
        // gets its own toast and log text.
        try {
            // get the privonor offerwall intent and start it
            val targetIntent = Privonor.getOfferwallIntent(context)
            context.startActivity(targetIntent)
        } catch (exception: PrivonorNotInitializedException) {
            // privonor SDK was not initialized
            Utility.showShortToast(context, "privonor SDK not initialized")
            Log.d("privonorLogs", "PrivonorNotInitializedException - " + exception.localizedMessage)
        } catch (exception: PrivonorException) {
            // the offerwall cannot be displayed for some other reason
            Utility.showShortToast(context, "the offerwall cannot be displayed for some other reason")
            Log.d("privonorLogs", "PrivonorException - " + exception.localizedMessage)
        }
    }
}
