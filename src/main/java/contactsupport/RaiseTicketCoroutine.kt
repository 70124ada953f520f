/*
 * Validates the support form, uploads attachments, then raises a ticket, reporting progress and
 * outcome through the view model's LiveData. Everything runs in viewModelScope. A validation error
 * stops the work before any network call, and an upload failure stops it before the ticket
 * request. Each outcome branch clears isLoading and publishes a RaisedTicketResult.
 */
package contactsupport

import androidx.lifecycle.viewModelScope
import app.repository.raiseTicket
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal fun ContactSupportViewModel.raiseTicket(
    email: String,
    subject: String,
    body: String
) {
    viewModelScope.launch {
        // Every check runs before returning, so all empty or invalid fields get their messages at
        // once.
        var hasValidationError = false
        isLoading.value = true

        val emailPattern = android.util.Patterns.EMAIL_ADDRESS
        // Only consulted when the email is non-empty, so an empty email reports the required
        // message rather than the invalid one.
        val isEmailValid = emailPattern.matcher(email).matches()

        if (email.isEmpty()) {
            emailError.value =
                BaseApplication.instance
                    .getString(R.string.email_is_required)
            hasValidationError = true
        } else if (!isEmailValid) {
            emailError.value =
                BaseApplication.instance
                    .getString(R.string.invalid_email_address)
            hasValidationError = true
        }
        if (subject.isEmpty()) {
            subjectError.value =
                BaseApplication.instance
                    .getString(R.string.subject_is_required)
            hasValidationError = true
        }
        if (body.isEmpty()) {
            messageError.value =
                BaseApplication.instance
                    .getString(R.string.body_is_required)
            hasValidationError = true
        }
        // No upload or ticket request is made while any field fails.
        if (hasValidationError) {
            isLoading.value = false
            return@launch
        }

        // first() takes the earliest emitted result and stops collecting; if the second of two
        // attachments fails, its failure arrives before the final success, so no ticket is raised.
        val uploadAttachmentResult = uploadAttachments().first()
        if (uploadAttachmentResult.isSuccessful) {
            // Success results from uploadAttachments always carry a list, empty when there were no
            // attachments.
            val listOfAttachmentUids = uploadAttachmentResult.uids!!
            supportRepository.raiseTicket(email, subject, body, listOfAttachmentUids)
                .flowOn(supportRepository.dispatcher)
                .collect { result ->
                    when (result) {
                        is NetworkResponse.Loading -> {
                            // Leaving empty
                        }

                        is NetworkResponse.Success -> {
                            isLoading.value = false
                            raiseTicketResult.value = RaisedTicketResult(
                                isSuccessful = true,
                                errorMessage = ""
                            )
                        }

                        is NetworkResponse.NetworkError -> {
                            isLoading.value = false
                            // Prefers the message from the error response, falling back to a
                            // localized generic message when it is absent.
                            val errorMessage =
                                result.error?.error ?: BaseApplication.instance
                                    .getString(R.string.error_message_not_received_faced_an_unknown_error_while_raising_ticket)
                            raiseTicketResult.value = RaisedTicketResult(
                                isSuccessful = false,
                                errorMessage = errorMessage
                            )
                        }

                        else -> {
                            isLoading.value = false
                            val errorMessage =
                                BaseApplication.instance
                                    .getString(R.string.faced_an_unknown_error_while_raising_ticket)
                            raiseTicketResult.value = RaisedTicketResult(
                                isSuccessful = false,
                                errorMessage = errorMessage
                            )
                        }
                    }
                }
        } else {
            // Failure results from uploadAttachments always set error, so the assertion below
            // holds for them.
            isLoading.value = false
            raiseTicketResult.value =
                RaisedTicketResult(
                    isSuccessful = false,
                    errorMessage = uploadAttachmentResult.error!!
                )
        }
    }
}
