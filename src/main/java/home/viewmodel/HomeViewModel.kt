/*
 * Builds the home screen's list of extra earning options once, when the view model is created, and
 * streams banner data for the lifetime of the view model. The options JSON from remote config is
 * parsed into entries, entries without a type are dropped, and every enum type the config omits is
 * appended after the configured ones. Each entry is then mapped to a display model only if its own
 * gate passes, which may be a remote flag, a filter, an SDK state or the test-account check. The
 * result goes into one LiveData, and banner emissions go into another.
 */
package home.viewmodel

import ai.geemee.GeeMee
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.util.Log
import app.base.SettingsViewModel
import app.core.SecurePreferences
import app.repository.BannerRepository
import privonor.PrivonorManager
import app.core.IncentUtils
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.model.AdditionalOptionsList
import com.dalvovex.earn.money.model.AdditionalOptionsListItem
import com.dalvovex.earn.money.model.AdditionalOptionsModel
import com.dalvovex.earn.money.model.AdditionalOptionsType
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.WhatsNewDataModel
import com.dalvovex.earn.money.two.R
import kotlinx.coroutines.launch
import home.RemoteFlags

class HomeViewModel(private val bannerRepository: BannerRepository) : SettingsViewModel() {
    private val _optionsLiveData = MutableLiveData<List<AdditionalOptionsModel>>()
    val optionsLiveData: LiveData<List<AdditionalOptionsModel>> get() = _optionsLiveData

    private val _whatsNewData = MutableLiveData<NetworkResponse<WhatsNewDataModel>>()
    val whatsNewData: LiveData<NetworkResponse<WhatsNewDataModel>> get() = _whatsNewData

    /** Names the home screen reads: the options list and the preference-backed states. */
    val additionalOptions: LiveData<List<AdditionalOptionsModel>> get() = optionsLiveData
    /**
     * These getters return the inherited SettingsViewModel LiveData objects themselves, so a value
     * posted under either name reaches observers of both.
     */
    val totalEarning: MutableLiveData<Double> get() = ratio
    val isAccountOnHold: MutableLiveData<Boolean> get() = isDarkMode
    val onUserProfile: MutableLiveData<Boolean> get() = hasToken
    val loggedIn: MutableLiveData<Boolean> get() = isVerified

    init {
        val _optionsList: MutableList<AdditionalOptionsModel> = mutableListOf()
        val optionsJson = Firebase.remoteConfig.getString("additional_options")
        // Keep only entries with a known type; an unparsable config yields an empty list
        val configuredOptions: MutableList<AdditionalOptionsListItem> = runCatching {
            val validOptions = ArrayList<AdditionalOptionsListItem>()
            // A null options array throws here and is caught by runCatching, so it gives the same
            // empty list as malformed JSON.
            for (item in Gson().fromJson(optionsJson, AdditionalOptionsList::class.java).options!!) {
                if (item.type != null) {
                    validOptions.add(item)
                    continue
                }
                Log.d("ConfigError", "Corrupted additional option. Please recheck remote config values")
            }
            validOptions
        }.getOrElse {
            Log.d("ConfigError", "Invalid additional option. Please recheck remote config values")
            ArrayList()
        }
        // Append every type the remote config doesn't list
        val allTypes = AdditionalOptionsType.entries.map { it.name }
        // The non-null assertion holds because the loop above keeps only entries whose type is
        // set.
        val configuredTypes = configuredOptions.map { it.type!!.name }
        // The difference works on names, so list order is config order followed by missing types
        // in enum order; for example, if the config lists only Games and SpinWin, the other four
        // types follow them. A type configured twice is kept twice and yields two options.
        for (typeName in allTypes - configuredTypes) {
            // Types added here carry false as their second field, while configured entries keep
            // whatever the JSON gave.
            configuredOptions.add(AdditionalOptionsListItem(AdditionalOptionsType.valueOf(typeName), false))
        }
        val optionsList = AdditionalOptionsList(configuredOptions).options
        if (optionsList != null) {
            optionsList.forEach {
                // Each branch copies the entry's isNew flag into the display model, so the "new"
                // marker comes only from the config or the false default.
                when (it.type) {
                    AdditionalOptionsType.GeeMee -> {
                        // GeeMee needs three things: the SDK is already initialised, its remote
                        // flag is on, and the account is not a test account.
                        if (GeeMee.isInit()) {
                            val isGeeMeeEnabled = Firebase.remoteConfig.getBoolean("is_geemee_enabled")
                            if (isGeeMeeEnabled && !IncentUtils.isTestAccount()) {
                                _optionsList.add(
                                    AdditionalOptionsModel(
                                        itemType = AdditionalOptionsType.GeeMee,
                                        icon = R.drawable.ic_for_you_new,
                                        title = R.string.geemee_title,
                                        isNew = it.isNew
                                    )
                                )
                            }
                        }
                    }

                    AdditionalOptionsType.CalnoVexOffers -> {
                        // The remote flag and the named filter must both pass before the
                        // test-account check is reached.
                        val isCalnovexEnabled = Firebase.remoteConfig.getBoolean("is_calnovex_enabled") &&
                            RemoteFlags.isFilterMatched("calnovex_filter")
                        if (isCalnovexEnabled && !IncentUtils.isTestAccount()) {
                            _optionsList.add(
                                AdditionalOptionsModel(
                                    itemType = AdditionalOptionsType.CalnoVexOffers,
                                    icon = R.drawable.ic_bit_lab,
                                    title = R.string.survey_rewards,
                                    isNew = it.isNew
                                )
                            )
                        }
                    }

                    AdditionalOptionsType.PrivonorOfferwall -> {
                        // The filter must match and privonor_sdk_hash must be non-empty. Otherwise
                        // the hash is never read.
                        val isPrivonorEnabled = (if (RemoteFlags.isFilterMatched("privonor_filter")) {
                            Firebase.remoteConfig.getString("privonor_sdk_hash")
                        } else {
                            ""
                        }).isNotEmpty()
                        if (isPrivonorEnabled && !IncentUtils.isTestAccount()) {
                            // Privonor is initialised as a side effect, and only when its option will
                            // be shown.
                            PrivonorManager.initialize(BaseApplication.instance)
                            _optionsList.add(
                                AdditionalOptionsModel(
                                    itemType = AdditionalOptionsType.PrivonorOfferwall,
                                    icon = R.drawable.ic_play_and_earn,
                                    title = R.string.play_and_earn,
                                    isNew = it.isNew
                                )
                            )
                        }
                    }

                    // SpinWin and Games have no gate and are always shown once their entry reaches
                    // this loop.
                    AdditionalOptionsType.SpinWin -> {
                        _optionsList.add(
                            AdditionalOptionsModel(
                                itemType = AdditionalOptionsType.SpinWin,
                                icon = R.drawable.ic_spin_and_win,
                                title = R.string.spin_and_win,
                                isNew = it.isNew
                            )
                        )
                    }

                    AdditionalOptionsType.Games -> {
                        _optionsList.add(
                            AdditionalOptionsModel(
                                itemType = AdditionalOptionsType.Games,
                                icon = R.drawable.ic_for_you_new,
                                title = R.string.games,
                                isNew = it.isNew
                            )
                        )
                    }

                    // Only the remote flag and the test-account check gate this offerwall.
                    AdditionalOptionsType.MAF_OFFERWALL -> {
                        val isMAFOfferWallEnabled = Firebase.remoteConfig.getBoolean("is_maf_offerwall_enabled")
                        if (isMAFOfferWallEnabled && !IncentUtils.isTestAccount()) {
                            _optionsList.add(
                                AdditionalOptionsModel(
                                    itemType = AdditionalOptionsType.MAF_OFFERWALL,
                                    icon = R.drawable.ic_my_chips,
                                    title = R.string.maf_offerwall,
                                    isNew = it.isNew
                                )
                            )
                        }
                    }

                    // This branch exists because the model's type is nullable; entries that reach
                    // it have already been filtered or appended with a type.
                    null -> Unit
                }
            }
        }
        // The list is set synchronously in init, and LiveData.setValue must run on the main
        // thread, so observers receive it on their first subscription.
        _optionsLiveData.value = _optionsList
        // The collection runs in viewModelScope, so it is cancelled when the view model is
        // cleared, and each emitted response replaces the previous one.
        viewModelScope.launch {
            bannerRepository.getBanners()
                .collect {
                    _whatsNewData.value = it
                }
        }
    }
}
