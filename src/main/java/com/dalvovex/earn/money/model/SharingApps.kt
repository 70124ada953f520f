/*
 * Share targets keyed by Android package name, and toString returns that name rather than the
 * constant.
 */
package com.dalvovex.earn.money.model

enum class SharingApps(val value: String) {
    INSTAGRAM("com.instagram.android"),
    FACEBOOK("com.facebook.katana"),
    WHATSAPP("com.whatsapp"),
    TELEGRAM("org.telegram.messenger"),
    DEFAULT("");

    override fun toString(): String {
        return value
    }
}
