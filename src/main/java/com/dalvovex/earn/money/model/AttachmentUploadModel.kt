/*
 * Gson result of an attachment upload, storing the JSON "path" value in uid.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class AttachmentUploadModel(
    @SerializedName("path") val uid: String
)
