package faq

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.FaqLoader
import app.repository.GetHelpRepository
import com.dalvovex.earn.money.model.FAQModel
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

/**
 * Loads the FAQ list of one module (FAQType.value; All sends the empty module).
 */
class FaqViewModel(private val repository: GetHelpRepository) : ViewModel() {

    // The type last shown, so a retry fetches the same list.
    var selectedType: FAQType? = null

    private val faqResult = MutableLiveData<NetworkResponse<List<FAQModel>>>()
    val faqResponse: LiveData<NetworkResponse<List<FAQModel>>> = faqResult

    // Publishes loading, then the result, on the caller's (main) context.
    suspend fun fetchFaq(type: FAQType) {
        flow<NetworkResponse<Any>> { FaqLoader(repository, type.value).load(this) }.collect {
            @Suppress("UNCHECKED_CAST")
            faqResult.value = it as NetworkResponse<List<FAQModel>>
        }
    }
}
