/*
 * Uploads each attachment in turn through the repository and reports the outcome as a flow of
 * AttachmentsResult. Ids from successful uploads are gathered. Each failure is sent as it happens,
 * and a final success carrying the gathered ids follows.
 */
package contactsupport

import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal fun ContactSupportViewModel.uploadAttachments(): Flow<AttachmentsResult> = channelFlow {
    val uids = mutableListOf<String>()

    // With no attachments the loop is skipped and only a success with an empty id list is sent.
    attachments.value?.let { attachments ->
        for (individualAttachment in attachments) {
            // Each upload's collect finishes before the next attachment starts, so uploads run one
            // at a time in list order.
            supportRepository.uploadScreenshot(BaseApplication.instance, individualAttachment)
                .flowOn(supportRepository.dispatcher)
                .collect { result ->
                    when (result) {
                        is NetworkResponse.Loading -> {
                            // Leaving empty
                        }

                        is NetworkResponse.Success -> result.value?.let { uids.add(it.uid) }
                        is NetworkResponse.NetworkError -> {
                            // The loop continues after a failure: with three attachments where
                            // only the second fails, a collector reading everything sees a
                            // failure, then a success with two ids.
                            send(
                                AttachmentsResult(
                                    isSuccessful = false,
                                    error = result.error?.error ?: BaseApplication.instance.getString(R.string.error_uploading_attachments)
                                )
                            )
                        }

                        else -> {
                            send(
                                AttachmentsResult(
                                    isSuccessful = false,
                                    error = BaseApplication.instance.getString(R.string.unknown_error_while_uploading_attachments)
                                )
                            )
                        }
                    }
                }
        }
    }

    send(
        AttachmentsResult(
            isSuccessful = true,
            uids = uids
        )
    )
}
