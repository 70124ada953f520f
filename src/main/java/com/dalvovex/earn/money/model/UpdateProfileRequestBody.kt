/*
 * Request body that Gson serializes under the keys full_name and email_id.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequestBody(@SerializedName("full_name") val fullName:String,
                                    @SerializedName("email_id") val email:String)
