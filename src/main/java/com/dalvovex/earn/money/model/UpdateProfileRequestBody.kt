package com.dalvovex.earn.money.model

import lc.b_2

/**
 * Both fields are required non-null strings with no defaults.
 */
data class UpdateProfileRequestBody(@b_2("full_name") val fullName:String,
                                    @b_2("email_id") val email:String)
