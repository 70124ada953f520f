// Stands for the CalnoVex survey SDK's app settings (ai.calnovex.sdk, not served): the fields the
// app reads.
package ai.calnovex.sdk.data.model

import com.google.gson.annotations.SerializedName

data class GetAppSettingsResponse(
    @SerializedName("visual") val visual: Visual = Visual(),
    @SerializedName("currency") val currency: Currency = Currency(),
    @SerializedName("promotion") val promotion: Promotion? = null,
) {
    data class Visual(
        @SerializedName("survey_icon_color") val surveyIconColor: String = "",
        @SerializedName("navigation_color") val navigationColor: String = "",
    )

    data class Currency(
        @SerializedName("symbol") val symbol: Symbol = Symbol(),
        @SerializedName("bonus_percentage") val bonusPercentage: Int = 0,
    )

    data class Symbol(
        @SerializedName("content") val content: String = "",
        @SerializedName("is_image") val isImage: Boolean = false,
    )

    data class Promotion(@SerializedName("bonus_percentage") val bonusPercentage: Int = 0)
}
