/*
 * Gson payload carrying a new FCM token under the JSON key fcm_token.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class UpdateFcmTokenBody(

    @SerializedName("fcm_token")
    public val fcmToken: String,
)
