// Stands for the CalnoVex survey SDK's response envelope (ai.calnovex.sdk, not served): the fields
// the app reads (data, error.details.http/msg).
package ai.calnovex.sdk.data.model

import com.google.gson.annotations.SerializedName

data class CalnoVexResponse<T>(
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: Error? = null,
) {
    data class Error(@SerializedName("details") val details: Details? = null)

    data class Details(
        @SerializedName("http") val http: Int = 0,
        @SerializedName("msg") val msg: String = "",
    )
}
