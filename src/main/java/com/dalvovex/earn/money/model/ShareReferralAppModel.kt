/*
 * One share target: a display name, its SharingApps value and an icon id.
 */
package com.dalvovex.earn.money.model

data class ShareReferralAppModel(
    val name: String = "",
    val app: SharingApps,
    val icon: Int
)
