package com.dalvovex.earn.money.model

/**
 * Whether the install has been reported to the attribution backend; `value` is the stored form.
 */
enum class InstallTrackingStatus(val value: String) {
    TRACKED("TRACKED"),
    UNTRACKED("UNTRACKED")
}
