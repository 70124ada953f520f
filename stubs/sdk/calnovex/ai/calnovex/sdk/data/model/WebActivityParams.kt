// Stands for the CalnoVex survey SDK's offerwall page address (ai.calnovex.sdk, not served): the
// page is asked of the backend named by the system property backend.url.
package ai.calnovex.sdk.data.model

import android.net.Uri

class WebActivityParams(
    private val token: String,
    private val userId: String,
    private val sdk: String,
    private val subId: String,
    private val extraParams: Map<String, Any?>,
) {
    fun getUrl(): String {
        val builder = Uri.parse(baseUrl()).buildUpon()
            .appendEncodedPath("calnovex/offerwall")
            .appendQueryParameter("token", token)
            .appendQueryParameter("uid", userId)
            .appendQueryParameter("sdk", sdk)
        if (subId.isNotEmpty()) builder.appendQueryParameter("sub_id", subId)
        for ((key, value) in extraParams) if (value != null) builder.appendQueryParameter(key, value.toString())
        return builder.build().toString()
    }

    companion object {
        fun baseUrl(): String = System.getProperty("backend.url", "http://127.0.0.1:18080/")!!
    }
}
