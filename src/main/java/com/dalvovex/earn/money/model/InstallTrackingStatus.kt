package com.dalvovex.earn.money.model

/**
 * Whether the install has been reported; value is what is stored.
 */
enum class InstallTrackingStatus(val value: String) {
    TRACKED("tracked"),
    UNTRACKED("untracked")
}
