package app.signin

import android.accounts.Account

import app.support.ConversionUtils

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity

import s6.b_2

import signinclient.SignInClientHolder

import tasks.ListenerRegistration
import tasks.RecaptchaClientProvider

import u6.o_2

import w7.k

class GoogleSignInHelper(private val activity: GoogleSignInActivity) {
    private val signInClient: SignInClientHolder
    var listener: SignInListener? = null

    init {
        val googleSignInOptions = GoogleSignInOptions.C
        val set = HashSet<Scope>()
        val extensions = HashMap<String, Any>()
        o_2.h(googleSignInOptions)
        // The scopes are copied into a new set, so the adds and removes below leave the shared
        // options object unchanged.
        val scopes: HashSet<Scope> = HashSet(googleSignInOptions.s)
        val isServerAuthRequested: Boolean = googleSignInOptions.v
        val isForceCodeRequested: Boolean = googleSignInOptions.w
        val serverClientId: String? = googleSignInOptions.x
        val account: Account? = googleSignInOptions.t
        val hostedDomain: String? = googleSignInOptions.y
        val stringToExtensionMap = GoogleSignInOptions.q(googleSignInOptions.z)
        val logSessionId: String? = googleSignInOptions.A
        val generateClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
        val clientId = generateClientId
        o_2.e(clientId)
        scopes.add(GoogleSignInOptions.E)
        scopes.add(GoogleSignInOptions.D)
        // The condition passes only when no server client id was set or it equals clientId.
        o_2.a("two different server client ids provided", serverClientId == null || serverClientId == clientId)
        // When H is present, G is removed so the two are never requested together.
        if (scopes.contains(GoogleSignInOptions.H)) {
            val scope: Scope = GoogleSignInOptions.G
            if (scopes.contains(scope)) {
                scopes.remove(scope)
            }
        }
        // The set already holds E and D at this point, so it is not empty here.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.F)
        }
        // A new options object is built from the edited copies; the static one is only read.
        val googleSignInOptions1 = GoogleSignInOptions(
            3,
            ArrayList(scopes),
            account,
            true,
            isServerAuthRequested,
            isForceCodeRequested,
            clientId,
            hostedDomain,
            stringToExtensionMap,
            logSessionId
        )
        // The client is created once per helper, so every signIn() call uses these options.
        signInClient = SignInClientHolder(activity, googleSignInOptions1)
    }

    fun signIn() {
        val createTask = signInClient.createTask()
        val activity = activity
        val handler = ConversionUtils()
        val registerListenerTask = ListenerRegistration(
            k.a, handler
        )
        // The listener is added and registered before start(), so it is in place when the task
        // runs.
        createTask.listenerRegistry.addListener(registerListenerTask)
        RecaptchaClientProvider.getClient(activity).register(registerListenerTask)
        createTask.start()
    }

    interface SignInListener {
        fun onSignInSuccess(account: GoogleSignInAccount)
        fun onSignInFailure(e: b_2)
    }
}
