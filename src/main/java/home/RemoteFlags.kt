package home

import app.core.SecurePreferences
import com.dalvovex.earn.money.model.RemoteConfigFilterModel
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Country filters kept in Remote Config (e.g. "calnovex_filter", "privonor_filter") as a
 * RemoteConfigFilterModel: {"country": {"include": [...]}} or {"country": {"exclude": [...]}}.
 */
object RemoteFlags : KoinComponent {
    /**
     * True when no filter is set under [key], or when the user's country is in the include list or
     * not in the exclude list. A malformed or invalid filter (see GenericFilterModel.isValid)
     * matches nobody.
     */
    fun isFilterMatched(key: String): Boolean {
        val value = Firebase.remoteConfig.getString(key)
        if (value.isBlank()) return true
        val filter = runCatching {
            Gson().fromJson(value, RemoteConfigFilterModel::class.java)
        }.getOrNull()?.countryFilter ?: return false
        if (!filter.isValid()) return false
        val country = get<SecurePreferences>().getCountryCode()
        val include = filter.include
        return if (!include.isNullOrEmpty()) include.any { it.equals(country, ignoreCase = true) }
        else filter.exclude.orEmpty().none { it.equals(country, ignoreCase = true) }
    }
}
