/*
 * Obtains Play Integrity tokens in two stages, each exposed as a Flow built with callbackFlow.
 * prepareIntegrityTokenProvider asks the standard integrity manager to prepare a token provider
 * for a fixed cloud project and stores it in tokenProvider. requestIntegrityToken then reads that
 * stored provider, so it must be collected only after preparation has emitted PrepareIdle. Task
 * failures from either stage go through mapExceptionToMessage and reach the collector as Failed
 * results. Neither flow closes itself after emitting; each stays open until its collector cancels.
 */
package app.integrity

import android.app.Application
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PlayIntegrityClient(private val application: Application) {
    /**
     * Null until a prepare call succeeds; the success listener in prepareIntegrityTokenProvider is
     * the only place that sets it, and a later successful prepare replaces it.
     */
    private var tokenProvider: StandardIntegrityTokenProvider? = null
    /**
     * Built from BaseApplication.instance rather than the constructor's application, so that
     * instance must already exist when this class is constructed.
     */
    private var standardProvider: StandardIntegrityManager =
        IntegrityManagerFactory.createStandard(BaseApplication.instance)
    private val cloudProjectNumber: Long = 884_409_546_809L

    /**
     * StandardIntegrityException codes map to specific string resources, and an unlisted code
     * returns null. Callers apply orEmpty, so for example code -4 arrives as Failed with an empty
     * message.
     */
    private fun mapExceptionToMessage(e: Exception): String? {
        return if (e is StandardIntegrityException) {
            when (e.errorCode) {
                -100 -> application.getString(R.string.unknown_internal_error_please_try_retrying_after_some_time)
                -12 -> application.getString(R.string.unknown_internal_google_server_error_retry_after_some_time)
                -3 -> application.getString(R.string.no_available_network_is_found_verify_your_connection)
                -2 -> application.getString(R.string.no_play_store_app_is_found_on_device_or_no_official_version_is_installed_please_install_an_official_and_recent_version_of_play_store)
                -1 -> application.getString(R.string.your_play_store_version_might_be_old_please_update_play_store)
                -19 -> application.getString(R.string.provider_is_invalid_please_try_retrying_after_some_time)
                -18 -> application.getString(R.string.there_was_a_transient_error_in_the_client_device_retry_after_some_time_if_this_persists_consider_you_device_as_compromised)
                -17 -> application.getString(R.string.the_provided_request_hash_is_too_long_the_request_hash_length_must_be_less_than_500_bytes_try_retrying_after_some_time)
                -16 -> application.getString(R.string.the_provided_cloud_project_number_is_invalid_use_the_cloud_project_number_which_can_be_found_in_project_info_in_your_google_cloud_console_for_the_cloud_project_where_play_integrity_api_is_enabled)
                -15 -> application.getString(R.string.play_services_needs_to_be_updated_please_update_google_play_services)
                -14 -> application.getString(R.string.the_play_store_needs_to_be_updated_please_update_the_google_play_store)
                -9 -> application.getString(R.string.binding_to_the_service_in_the_play_store_has_failed_this_can_be_due_to_having_an_old_play_store_version_installed_on_the_device_or_device_memory_is_overloaded_please_update_play_store_or_retry_this_after_some_time)
                -8 -> application.getString(R.string.the_calling_app_is_making_too_many_requests_to_the_api_and_hence_is_throttled_retry_after_some_time)
                -7 -> application.getString(R.string.the_calling_app_uid_user_id_does_not_match_the_one_from_package_manager_something_is_wrong_possibly_an_attack_non_actionable)
                -6 -> application.getString(R.string.play_services_is_not_available_or_version_is_too_old_please_install_or_update_play_services)
                -5 -> application.getString(R.string.the_calling_app_is_not_installed_something_is_wrong_possibly_an_attack_non_actionable)
                else -> null
            }
        } else {
            // Any exception that is not a StandardIntegrityException gets the generic message,
            // whatever its cause.
            application.getString(R.string.something_went_wrong)
        }
    }

    /**
     * Each collection starts a new prepare request, and a success overwrites the shared
     * tokenProvider used by requestIntegrityToken.
     */
    fun prepareIntegrityTokenProvider(): Flow<PrepareResult> = callbackFlow {
        standardProvider.also { provider ->
            val request = PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(cloudProjectNumber)
                .build()
            provider.prepareIntegrityToken(request)
                .addOnSuccessListener { preparedProvider ->
                    this@PlayIntegrityClient.tokenProvider = preparedProvider
                    // Emits no provider to the collector; the result is only usable through the
                    // stored field.
                    trySend(PrepareResult.PrepareIdle)
                }
                .addOnFailureListener { exception ->
                    trySend(PrepareResult.Failed(mapExceptionToMessage(exception).orEmpty()))
                }
            // Keeps the flow open so the asynchronous Task listeners can still send after the
            // builder block returns; there is no cleanup to run on close.
            awaitClose()
        }
    }

    /**
     * Throws a NullPointerException inside the flow when no prepare has succeeded yet, because of
     * the non-null assertion below.
     */
    fun requestIntegrityToken(): Flow<RequestResult> = callbackFlow {
        tokenProvider!!.let { tokenProvider ->
            // Calling token provider's request() with request parameters.
            val requestParams = StandardIntegrityTokenRequest.builder()
                .setRequestHash("Calling from incent app")
                .build()
            tokenProvider.request(requestParams).also { task ->
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
                    val token = it.token()
                    trySend(RequestResult.Success(token))
                }
                task.addOnFailureListener { exception ->
                    trySend(RequestResult.Failed(mapExceptionToMessage(exception).orEmpty()))
                }
            }
            awaitClose()
        }
    }

    /**
     * Results of requestIntegrityToken: either the token string or a mapped error message, which
     * may be empty.
     */
    sealed class RequestResult {
        data class Success(val token: String) : RequestResult()
        data class Failed(val exceptionMsg: String) : RequestResult()
    }

    /**
     * Results of prepareIntegrityTokenProvider; PrepareIdle carries no data and only signals that
     * tokenProvider is now set.
     */
    sealed class PrepareResult {
        object PrepareIdle : PrepareResult()
        data class Failed(val exceptionMsg: String) : PrepareResult()
    }
}
