/*
 * Keeps the support form's state in LiveData: per-field errors, attachments, a loading flag and
 * the ticket outcome. Picked files are capped at three before they are published. validateForm
 * passes the form text to raiseTicket, which with uploadAttachments reads attachments and writes
 * the error, loading and result fields. These calls belong on the main thread.
 */
package contactsupport

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.repository.SupportRepository
import com.dalvovex.earn.money.two.databinding.ActivityContactSupportBinding

class ContactSupportViewModel(val supportRepository: SupportRepository) : ViewModel() {

    val emailError = MutableLiveData<String>()
    val subjectError = MutableLiveData<String>()
    val messageError = MutableLiveData<String>()
    val attachments = MutableLiveData<List<Uri>?>()
    val isLoading = MutableLiveData<Boolean>()
    val raiseTicketResult = MutableLiveData<RaisedTicketResult>()

    // The latest accepted selection; clearing attachFiles does not publish here.
    val selectedFiles = MutableLiveData<List<Uri>>()
    /**
     * Emits the success flag each time a ticket result is published.
     */
    val ticketCreated: LiveData<Boolean> = raiseTicketResult.map { it.isSuccessful }

    var attachFiles: List<Uri>?
        get() = attachments.value
        set(value) { attachments.value = value }

    fun onFilesPicked(uris: Array<Uri>) {
        limitAttachments(uris)
        // Reads back the capped list, so selectedFiles gets the trimmed selection, not the raw
        // picks.
        selectedFiles.value = attachments.value
    }

    /**
     * Trimming first means whitespace-only fields count as empty in the required checks.
     */
    fun validateForm(binding: ActivityContactSupportBinding) = raiseTicket(
        binding.layoutEmailId.textEntryTextView.text.toString().trim(),
        binding.layoutEmailSubject.textEntryTextView.text.toString().trim(),
        binding.layoutEmailBody.textMultiLineEntryTextView.text.toString().trim()
    )

    // Keeps at most the first three selected attachments.
    fun limitAttachments(uris: Array<Uri>) {
        val maxAllowedAttachments = 3
        // With five picks, subList(0, 3) keeps the first three; with exactly three the result
        // equals the input.
        if (uris.size >= maxAllowedAttachments) {
            attachments.value = uris.toList().subList(0, maxAllowedAttachments)
        } else {
            attachments.value = uris.toList()
        }
    }
}
