/*
 * Gson payload reporting an install: advertising id, referrer URL and client install time.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class InstallTrackingRequest(

    @SerializedName("gaid")
    public val gaid: String,

    @SerializedName("ref_url")
    public val refUrl: String,

    @SerializedName("c_install_time")
    public val cInstallTime: Long,
)
