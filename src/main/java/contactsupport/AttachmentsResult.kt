/*
 * Outcome of an attachment upload: ids on success, a message on failure.
 */
package contactsupport

data class AttachmentsResult(
    val isSuccessful: Boolean,
    val uids: List<String>? = null,
    val error: String? = null
)
