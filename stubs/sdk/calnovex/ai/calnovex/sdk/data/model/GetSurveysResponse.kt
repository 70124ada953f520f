// Stands for the CalnoVex survey SDK's survey list (ai.calnovex.sdk, not served); the app only
// names it in the type of error bodies it decodes.
package ai.calnovex.sdk.data.model

import com.google.gson.annotations.SerializedName

data class GetSurveysResponse(@SerializedName("surveys") val surveys: List<Map<String, Any?>> = emptyList())
