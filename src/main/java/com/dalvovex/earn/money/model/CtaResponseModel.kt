/*
 * Wraps a single non-null url string.
 */
package com.dalvovex.earn.money.model

data class CtaResponseModel(
    val url: String
)
