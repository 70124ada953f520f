package app.whatsnew.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvovex.earn.money.model.WhatsNewDataModelItem

/**
 * Holds the one banner a WhatsNewFragment page shows.
 */
class WhatsNewViewModel : ViewModel() {
    var selectedItem: WhatsNewDataModelItem? = null
    val whatsNew = MutableLiveData<WhatsNewDataModelItem>()
}
