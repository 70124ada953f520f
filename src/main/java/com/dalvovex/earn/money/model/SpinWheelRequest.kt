/*
 * Request body for a spin, carrying one string field named randon.
 */
package com.dalvovex.earn.money.model

data class SpinWheelRequest(
    val randon: String
    )
