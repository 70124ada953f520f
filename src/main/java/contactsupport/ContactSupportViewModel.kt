package contactsupport

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.SupportRepository

/**
 * attachments stays null until limitAttachments runs, and uploadAttachments treats null as no
 * attachments.
 */
class ContactSupportViewModel(val supportRepository: SupportRepository) : ViewModel() {

    val emailError = MutableLiveData<String?>()
    val subjectError = MutableLiveData<String?>()
    val bodyError = MutableLiveData<String?>()
    val attachments = MutableLiveData<List<Uri>?>()
    val isLoading = MutableLiveData<Boolean>()
    val raiseTicketResult = MutableLiveData<RaisedTicketResult>()

    // Keeps at most the first three selected attachments.
    fun limitAttachments(uris: Array<Uri>) {
        val maxAllowedAttachments = 3
        // Five URIs give the first three; exactly three passes through unchanged.
        if (uris.size >= maxAllowedAttachments) {
            attachments.value = uris.toList().subList(0, maxAllowedAttachments)
        } else {
            attachments.value = uris.toList()
        }
    }
}
