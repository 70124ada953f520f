/*
 * Copies sign-in data onto an Intent as extras when invoked. The receiving screen must read them
 * under these exact string keys.
 */
package ui.signin

import android.content.Intent
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.model.UserResponseModel

class LaunchIntentExtras(
    private val fullName: String?,
    private val emailId: String?,
    private val googleIdToken:String?,
    private val referralValidityModel: ReferralValidityModel?,
    private val userResponseModel: UserResponseModel?,

) : (Intent) -> Unit {

    /**
     * Null values are still written, so each key is present even when its value is null.
     */
    override fun invoke(intent: Intent) {
        intent.putExtra("FULL_NAME", fullName)
        intent.putExtra("EMAIL_ID", emailId)
        intent.putExtra("GOOGLE_ID_TOKEN", googleIdToken)
        intent.putExtra("REFERRAL_VALIDITY_MODEL",referralValidityModel)
        intent.putExtra("USER_RESPONSE_MODEL",userResponseModel)
        intent.putExtra("REFERRAL_VALIDITY_MODEL",referralValidityModel)
    }
}
