package app.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvovex.earn.money.model.TutorialModel
import com.dalvovex.earn.money.two.R

/**
 * The tutorial's pages, shared by the tutorial screens of one activity.
 */
class TutorialViewModel : ViewModel() {
    val pages: LiveData<List<TutorialModel>> = MutableLiveData(
        listOf(
            TutorialModel(R.drawable.ic_start_earning_rewards, R.string.dh_tutorial_offers_title, R.string.dh_tutorial_offers_desc),
            TutorialModel(R.drawable.ic_daily_reward, R.string.dh_tutorial_daily_title, R.string.dh_tutorial_daily_desc),
            TutorialModel(R.drawable.ic_share_two, R.string.dh_tutorial_refer_title, R.string.dh_tutorial_refer_desc),
            TutorialModel(R.drawable.ic_app_coin, R.string.dh_tutorial_wallet_title, R.string.dh_tutorial_wallet_desc),
        )
    )
}
