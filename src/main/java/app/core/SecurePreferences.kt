/*
 * Stores the app's session, account, wallet, language and tracking values in one encrypted
 * SharedPreferences file, under the key names in the private KeySet. Each accessor holds the
 * shared lock around a single read or a single edit. Getters return a fixed default when a key is
 * absent: usually "", 0 or false, but "0.0" for the sikka balance and "en" for the language. A
 * forwarder registered on the file passes every change on to the listeners added through
 * registerListener. Alias methods and property forms call the same accessors, and clearSession
 * resets the signed-in state one key at a time.
 */
package app.core

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.dalvovex.earn.money.app.BaseApplication

class SecurePreferences {
   /**
    * Guards every read and edit of prefs and every change to listeners; LanguageManager also takes
    * this lock when it writes the language key directly.
    */
   val lock = Any()
   /**
    * Use registerListener and unregisterListener to change this set, so that changes happen under
    * the lock while the forwarder iterates it.
    */
   val listeners = mutableSetOf<SharedPreferences.OnSharedPreferenceChangeListener>()
   /**
    * Describes a 256-bit AES-GCM Android Keystore key, used for both encryption and decryption,
    * with no padding. MasterKeys.getOrCreate creates the key under this alias the first time and
    * reuses it afterwards, so the file stays readable across launches.
    */
   private val keyGenParameterSpec = KeyGenParameterSpec.Builder(
        "_androidx_security_master_key_",
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .build()

   /**
    * Key names are encrypted with AES-256-SIV, which is deterministic, so a given name always maps
    * to the same stored entry; values use AES-256-GCM. The file is created while the class is
    * constructed and uses BaseApplication.instance as its context, so any keystore or file error
    * is thrown from the constructor.
    */
   val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        "SharedPreferencesName",
        MasterKeys.getOrCreate(keyGenParameterSpec),
        BaseApplication.instance,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    ).also { sharedPreferences ->
        synchronized(lock) {
            // Registered once per instance, so each change reaches the listeners set once through
            // this forwarder.
            sharedPreferences.registerOnSharedPreferenceChangeListener(PrefsForwarder())
        }
    }

    // Passes preference changes on to every registered listener.
    private inner class PrefsForwarder : SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Listeners run inside the lock. A listener that calls back into this class on the same
         * thread re-enters the monitor, while other threads wait until every listener has
         * returned.
         */
        override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
            synchronized(lock) {
                listeners.forEach { listener -> listener.onSharedPreferenceChanged(prefs, key) }
            }
        }
    }

    /**
     * Because listeners is a set, adding the same listener twice keeps a single entry, and one
     * unregister call removes it.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(lock) { listeners.add(listener) }
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(lock) { listeners.remove(listener) }
    }

    /**
     * Passing null removes the key, so getUserId then returns the default "". The same holds for
     * the other nullable setters: name, email, phone, wallet id, country code and installed apps.
     */
    fun setUserId(userId: String?) {
        synchronized(lock) {
            // The core-ktx edit applies asynchronously: the new value is visible in memory at
            // once, and the disk write happens later.
            prefs.edit{
                putString(KeySet.USER_ID, userId)
            }
        }
    }

    fun setInstallTrackingStatus(status: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.INSTALL_TRACKING_STATUS, status)
            }
        }
    }

    fun setProfileIdGeneratedPelrotor(profileIdGeneratedPelrotor: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.PROFILE_ID_GENERATED_PELROTOR, profileIdGeneratedPelrotor)
            }
        }
    }

    fun getProfileIdGeneratedPelrotor(): String {
        return synchronized(lock) {
            // getString is typed as nullable, so the elvis keeps the return type a non-null
            // String; every String getter here follows this pattern.
            prefs.getString(KeySet.PROFILE_ID_GENERATED_PELROTOR, "") ?: ""
        }
    }

    fun setPelrotorInstalledApps(json_string: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.PELROTOR_INSTALLED_APPS,json_string)
            }
        }
    }

    fun setAuthToken(token: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.AUTH_TOKEN, token)
            }
        }
    }

    fun setRefreshToken(token: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.REFRESH_TOKEN, token)
            }
        }
    }

    fun getUserId(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.USER_ID, "") ?: ""
        }
    }


    fun getNoAuthProfileId(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.NO_AUTH_PROFILE_ID, "") ?: ""
        }
    }


    fun setUserEmail(userEmail: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.USER_EMAIL, userEmail)
            }
        }
    }

    fun setUserPhone(userPhone: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.USER_PHONE, userPhone)
            }
        }
    }

    fun setTempPhoneNumber(tempPhoneNumber: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.TEMP_PHONE_NUMBER, tempPhoneNumber)
            }
        }
    }

    fun getTempPhoneNumber(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.TEMP_PHONE_NUMBER, "") ?: ""
        }
    }

    fun setUserName(userName: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.USER_NAME, userName)
            }
        }
    }

    fun getUserName(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.USER_NAME, "") ?: ""
        }
    }

    fun getUserPhone(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.USER_PHONE, "") ?: ""
        }
    }

    fun getDeviceUuid(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.DEVICE_UUID, "") ?: ""
        }
    }

    /**
     * The balance is kept as text, and "0.0" is both the default for a missing key and the value
     * clearSession writes.
     */
    fun getWalletBalanceInSikka(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.WALLET_BALANCE_IN_SIKKA, "0.0") ?: "0.0"
        }
    }

    fun getWalletId(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.WALLET_ID, "") ?: ""
        }
    }

    fun isLoggedIn(): Boolean {
        return synchronized(lock) {
            prefs.getBoolean(KeySet.IS_LOGGED_IN, false)
        }
    }


    fun isAccountOnHold(): Boolean {
        return synchronized(lock) {
            prefs.getBoolean(KeySet.IS_ACCOUNT_ON_HOLD, false)
        }
    }

    fun setWalletBalanceInSikka(balance: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.WALLET_BALANCE_IN_SIKKA, balance)
            }
        }
    }

    fun setReferralShown() {
        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_REFERRAL_SHOWN, true)
            }
        }
    }

    fun setSessionExpired(isSessionExpired: Boolean) {
        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_SESSION_EXPIRED, isSessionExpired)
            }
        }
    }

    /**
     * Resets each key in its own edit and its own lock hold, so another thread can read a partly
     * cleared session between steps. It keeps the no-auth profile id, device uuid, wallet id,
     * country code, selected language, suspension and session-expired flags, referral and
     * what's-new flags, tracking status, retry count and minimum redeem amount.
     */
    fun clearSession() {

        // Strings are blanked rather than removed, and getters return the same "" either way.
        setUserId("")
        setUserName("")
        setUserEmail("")
        setUserPhone("")
        setWalletBalanceInSikka("0.0")

        synchronized(lock) {
            prefs.edit{
                putString(KeySet.WALLET_BALANCE_IN_INR, "0.0")
            }
        }

        // Once the token is empty, isGuest returns false even before IS_LOGGED_IN is cleared
        // below.
        setAuthToken("")
        setRefreshToken("")
        setNextRewardTime(0)

        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_ACCOUNT_ON_HOLD, false)
            }
        }

        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_LANGUAGE_SELECTED_FROM_DEEP_LINK, false)
            }
        }

        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_LOGGED_IN, false)
            }
        }

        // This key is set to -1, unlike the 0 written for the reward and sync times.
        synchronized(lock) {
            prefs.edit {
                putLong(KeySet.TUTORIAL_OFFER_APPROVAL_LEFT_TIME,-1L)
            }
        }

        synchronized(lock) {
            prefs.edit {
                putBoolean(KeySet.IS_TUTORIAL_OFFER_CLAIM_BUTTON_CLICKED,false)
            }
        }

        setTempPhoneNumber("")
        setPelrotorLastSyncedTime(0L)
        // With this id blank, getProfile falls back to the no-auth profile id, which clearSession
        // keeps.
        setProfileIdGeneratedPelrotor("")
        setPelrotorInstalledApps("")

    }


    fun isAccountSuspended(): Boolean {
        return synchronized(lock) {
            prefs.getBoolean(KeySet.IS_ACCOUNT_SUSPENDED, false)
        }
    }


    /**
     * The value is stored exactly as given. setRewardTimeLeft writes the same key, and
     * clearSession sets it to 0, which is also the getter's default.
     */
    fun setNextRewardTime(scratchTime: Long) {
        synchronized(lock) {
            prefs.edit{
                putLong(KeySet.NEXT_REWARD_TIME, scratchTime)
            }
        }
    }

    fun setPelrotorLastSyncedTime(timeStamp: Long) {
        synchronized(lock) {
            prefs.edit{
                putLong(KeySet.PELROTOR_LAST_SYNCED_TIME,timeStamp)
            }
        }
    }

    /**
     * Returns "en" when nothing is stored. LanguageManager writes this same key name directly, so
     * a language chosen there is read back here.
     */
    fun getSelectedLanguage(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.SELECTED_LANGUAGE, "en") ?: "en"
        }
    }

    fun getPelrotorLastSyncedTime(): Long {
        return synchronized(lock) {
            prefs.getLong(KeySet.PELROTOR_LAST_SYNCED_TIME, 0L)
        }
    }

    fun getCountryCode(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.COUNTRY_CODE, "") ?: ""
        }
    }

    /** The same file as prefs, under the names callers use. */
    val sharedPreferences: SharedPreferences
        get() = prefs
    val preferences: SharedPreferences
        get() = prefs

    fun setNoAuthProfileId(profileId: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.NO_AUTH_PROFILE_ID, profileId)
            }
        }
    }

    /**
     * getSavedProfileId, getToken, isSignedIn, setBalance, getLanguage and getMobileNumber are
     * aliases that read or write the same keys as the accessors they call.
     */
    fun getSavedProfileId(): String = getNoAuthProfileId()

    fun getUserEmail(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.USER_EMAIL, "") ?: ""
        }
    }

    fun getAuthToken(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.AUTH_TOKEN, "") ?: ""
        }
    }

    fun getToken(): String = getAuthToken()

    fun getRefreshToken(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.REFRESH_TOKEN, "") ?: ""
        }
    }

    fun setWalletId(walletId: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.WALLET_ID, walletId)
            }
        }
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_LOGGED_IN, isLoggedIn)
            }
        }
    }

    fun isSignedIn(): Boolean = isLoggedIn()

    /**
     * Not logged in, yet holding an auth token.
     */
    fun isGuest(): Boolean = !isLoggedIn() && getAuthToken().isNotEmpty()

    fun isSessionExpired(): Boolean {
        return synchronized(lock) {
            prefs.getBoolean(KeySet.IS_SESSION_EXPIRED, false)
        }
    }

    fun setBalance(balance: String) = setWalletBalanceInSikka(balance)

    fun setRewardTimeLeft(timeLeft: Long) = setNextRewardTime(timeLeft)

    fun getNextRewardTime(): Long {
        return synchronized(lock) {
            prefs.getLong(KeySet.NEXT_REWARD_TIME, 0L)
        }
    }

    /**
     * Writes the same key as LanguageManager.updateContextLocale, but only stores the code; it
     * does not change any locale or context.
     */
    fun setSelectedLanguage(language: String) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.SELECTED_LANGUAGE, language)
            }
        }
    }

    fun getLanguage(): String = getSelectedLanguage()

    fun setCountryCode(countryCode: String?) {
        synchronized(lock) {
            prefs.edit{
                putString(KeySet.COUNTRY_CODE, countryCode)
            }
        }
    }

    fun getMobileNumber(): String = getUserPhone()

    /**
     * The profile id sent to the servers: the one generated for pelrotor, else the basket one.
     */
    fun getProfile(): String = getProfileIdGeneratedPelrotor().ifEmpty { getNoAuthProfileId() }

    fun getInstallTrackingStatus(): String {
        return synchronized(lock) {
            prefs.getString(KeySet.INSTALL_TRACKING_STATUS, "") ?: ""
        }
    }

    /**
     * Returns 0 until a count is set; this class stores the count as given and never increments or
     * caps it.
     */
    fun getRetryCount(): Int {
        return synchronized(lock) {
            prefs.getInt(KeySet.ATTRIBUTION_RETRY_COUNT, 0)
        }
    }

    fun setRetryCount(count: Int) {
        synchronized(lock) {
            prefs.edit{
                putInt(KeySet.ATTRIBUTION_RETRY_COUNT, count)
            }
        }
    }

    fun recordWhatsNewSeen() {
        synchronized(lock) {
            prefs.edit{
                putBoolean(KeySet.IS_WHATS_NEW_SEEN, true)
            }
        }
    }

    /**
     * setReferralShown only ever writes true and clearSession leaves this key alone, so once set,
     * the flag survives logout.
     */
    fun isReferralShown(): Boolean {
        return synchronized(lock) {
            prefs.getBoolean(KeySet.IS_REFERRAL_SHOWN, false)
        }
    }

    // Property forms of the accessors above, for callers that read or assign them as properties.
    var userId: String
        @JvmName("userIdProperty") get() = getUserId()
        @JvmName("userIdProperty") set(value) = setUserId(value)
    var userName: String
        @JvmName("userNameProperty") get() = getUserName()
        @JvmName("userNameProperty") set(value) = setUserName(value)
    var userEmail: String
        @JvmName("userEmailProperty") get() = getUserEmail()
        @JvmName("userEmailProperty") set(value) = setUserEmail(value)
    var userPhone: String
        @JvmName("userPhoneProperty") get() = getUserPhone()
        @JvmName("userPhoneProperty") set(value) = setUserPhone(value)
    var tempPhoneNumber: String
        @JvmName("tempPhoneNumberProperty") get() = getTempPhoneNumber()
        @JvmName("tempPhoneNumberProperty") set(value) = setTempPhoneNumber(value)
    var authToken: String
        @JvmName("authTokenProperty") get() = getAuthToken()
        @JvmName("authTokenProperty") set(value) = setAuthToken(value)
    var refreshToken: String
        @JvmName("refreshTokenProperty") get() = getRefreshToken()
        @JvmName("refreshTokenProperty") set(value) = setRefreshToken(value)
    var walletId: String
        @JvmName("walletIdProperty") get() = getWalletId()
        @JvmName("walletIdProperty") set(value) = setWalletId(value)
    /**
     * The getter for a property named isLoggedIn compiles to isLoggedIn(), the same name as the
     * function above, so it is renamed here as well.
     */
    var isLoggedIn: Boolean
        @JvmName("isLoggedInProperty") get() = isLoggedIn()
        @JvmName("isLoggedInProperty") set(value) = setLoggedIn(value)
    var isSessionExpired: Boolean
        @JvmName("isSessionExpiredProperty") get() = isSessionExpired()
        @JvmName("isSessionExpiredProperty") set(value) = setSessionExpired(value)
    var selectedLanguage: String
        @JvmName("selectedLanguageProperty") get() = getSelectedLanguage()
        @JvmName("selectedLanguageProperty") set(value) = setSelectedLanguage(value)
    var countryCode: String
        @JvmName("countryCodeProperty") get() = getCountryCode()
        @JvmName("countryCodeProperty") set(value) = setCountryCode(value)
    /**
     * These five properties are read-only because this class has no setter for their keys.
     */
    val isAccountSuspended: Boolean
        @JvmName("isAccountSuspendedProperty") get() = isAccountSuspended()
    val isAccountOnHold: Boolean
        @JvmName("isAccountOnHoldProperty") get() = isAccountOnHold()
    val walletBalanceInSikka: String
        @JvmName("walletBalanceInSikkaProperty") get() = getWalletBalanceInSikka()
    val deviceUuid: String
        @JvmName("deviceUuidProperty") get() = getDeviceUuid()
    val noAuthProfileId: String
        @JvmName("noAuthProfileIdProperty") get() = getNoAuthProfileId()
    var profileIdGeneratedPelrotor: String
        @JvmName("profileIdGeneratedPelrotorProperty") get() = getProfileIdGeneratedPelrotor()
        @JvmName("profileIdGeneratedPelrotorProperty") set(value) = setProfileIdGeneratedPelrotor(value)

    /** The smallest balance that can be redeemed, as stored text; "0" until one is stored. */
    var minRedeemAmount: String
        get() = synchronized(lock) { prefs.getString(KeySet.MIN_REDEEM_AMOUNT, "0") ?: "0" }
        set(value) {
            // The value is stored as raw text without parsing; the getter returns "0" only when
            // the key is missing.
            synchronized(lock) {
                prefs.edit{
                    putString(KeySet.MIN_REDEEM_AMOUNT, value)
                }
            }
        }

    /**
     * Each key is stored as the same string as its constant's name. Changing a value stops reads
     * of data already saved under the old name.
     */
    private object KeySet {
        const val IS_LOGGED_IN = "IS_LOGGED_IN"
        const val USER_ID = "USER_ID"
        const val NO_AUTH_PROFILE_ID = "NO_AUTH_PROFILE_ID"
        const val USER_NAME = "USER_NAME"
        const val USER_EMAIL = "USER_EMAIL"
        const val USER_PHONE = "USER_PHONE"
        const val TEMP_PHONE_NUMBER = "TEMP_PHONE_NUMBER"
        const val COUNTRY_CODE = "COUNTRY_CODE"
        const val DEVICE_UUID = "DEVICE_UUID"
        const val WALLET_BALANCE_IN_SIKKA = "WALLET_BALANCE_IN_SIKKA"
        const val WALLET_BALANCE_IN_INR = "WALLET_BALANCE_IN_INR"
        const val WALLET_ID = "WALLET_ID"
        const val AUTH_TOKEN = "AUTH_TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val NEXT_REWARD_TIME = "NEXT_REWARD_TIME"
        const val IS_ACCOUNT_ON_HOLD = "IS_ACCOUNT_ON_HOLD"
        const val IS_ACCOUNT_SUSPENDED = "IS_ACCOUNT_SUSPENDED"
        const val IS_SESSION_EXPIRED = "IS_SESSION_EXPIRED"
        const val PELROTOR_LAST_SYNCED_TIME = "PELROTOR_LAST_SYNCED_TIME"
        const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
        const val IS_LANGUAGE_SELECTED_FROM_DEEP_LINK = "IS_LANGUAGE_SELECTED_FROM_DEEP_LINK"
        const val IS_REFERRAL_SHOWN = "IS_REFERRAL_SHOWN"
        const val INSTALL_TRACKING_STATUS = "INSTALL_TRACKING_STATUS"
        const val PELROTOR_INSTALLED_APPS = "PELROTOR_INSTALLED_APPS"
        const val PROFILE_ID_GENERATED_PELROTOR = "PROFILE_ID_GENERATED_PELROTOR"
        const val IS_TUTORIAL_OFFER_CLAIM_BUTTON_CLICKED =
            "IS_TUTORIAL_OFFER_CLAIM_BUTTON_CLICKED"
        const val TUTORIAL_OFFER_APPROVAL_LEFT_TIME = "TUTORIAL_OFFER_APPROVAL_LEFT_TIME"
        const val ATTRIBUTION_RETRY_COUNT = "ATTRIBUTION_RETRY_COUNT"
        const val IS_WHATS_NEW_SEEN = "IS_WHATS_NEW_SEEN"
        const val MIN_REDEEM_AMOUNT = "MIN_REDEEM_AMOUNT"
    }
}
