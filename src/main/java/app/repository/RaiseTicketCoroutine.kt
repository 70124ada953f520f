/*
 * Builds a support ticket from the caller's fields and submits it, emitting a loading state first
 * and then the guarded result.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TicketModel
import kotlinx.coroutines.flow.flow

fun SupportRepository.raiseTicket(
    title: String,
    description: String,
    issueType: String,
    attachments: List<String>
) = flow {
    emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(dispatcher) {
        // Platform and sub-issue type are fixed values, and the attachments go in as the ticket's
        // uploaded files.
        supportService.createSupportTicket(
            TicketModel(
                platform = "APP",
                subIssueType = "OTHERS",
                title = title,
                description = description,
                issueType = issueType,
                uploadedFiles = attachments
            )
        )
    }
    emit(response)
}
