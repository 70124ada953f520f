/*
 * Gson maps the strings ENGLISH and HINDI to these constants. INVALID has no annotation, and an
 * unmatched string gives null, not INVALID.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class LanguageType{
    @SerializedName("ENGLISH")
    ENGLISH,
    @SerializedName("HINDI")
    HINDI,
    INVALID
}
