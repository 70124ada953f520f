/*
 * Writes a notification payload and a referral validity model into an Intent as extras; as an
 * (Intent) -> Unit it can be passed wherever such a callback fits.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.content.Intent
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.model.ReferralValidityModel

class IntentExtrasSetter(
    private val payload: NotificationPayload?,
    private val referralModel: ReferralValidityModel?
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_NOTIFICATION_PAYLOAD", payload)
        intent.putExtra("REFERRAL_VALIDITY_MODEL", referralModel)
    }
}
