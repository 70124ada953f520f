package app.repository

import app.api.UserAuthApi
import app.core.AppDispatchers
import com.dalvovex.earn.money.model.GoogleSignInRequestBody
import com.dalvovex.earn.money.model.GoogleSignUpRequestBody
import com.dalvovex.earn.money.model.NetworkResponse
import app.install.SignUpRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AuthenticationRepository(
    private val authenticationService: UserAuthApi,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Cold flow: nothing is sent until collected, and each collection emits a loading state first,
     * then the single request result.
     */
    fun signup(body: SignUpRequestBody): Flow<NetworkResponse<Unit>> = flow {
        emit(NetworkResponse.loading())
        emit(
            AppDispatchers.d(dispatcher) {
                authenticationService.signUp(body)
            }
        )
    }


    /**
     * Same loading-then-result sequence as signup, so collectors can handle all three sign-in
     * paths alike.
     */
    fun signUpWithGoogle(body: GoogleSignUpRequestBody): Flow<NetworkResponse<Unit>> = flow {
        emit(NetworkResponse.loading())
        emit(
            AppDispatchers.d(dispatcher) {
                authenticationService.googleSignUp(body)
            }
        )
    }

    fun signInWithGoogle(body: GoogleSignInRequestBody): Flow<NetworkResponse<Unit>> = flow {
        emit(NetworkResponse.loading())
        emit(
            AppDispatchers.d(dispatcher) {
                authenticationService.googleSignIn(body)
            }
        )
    }
}
