/*
 * Handles the result of the app-settings request made through Retrofit. When a response succeeds
 * and carries data, the comma-separated colour strings in its visual settings are parsed and
 * stored in the shared CalnoVex fields. A field keeps its earlier array when parsing yields
 * nothing. On an HTTP error the error body is decoded with Gson, and the error's http code and
 * message are logged. Transport failures are only logged.
 */
package calnovex.api

import ai.calnovex.sdk.data.model.CalnoVexResponse
import ai.calnovex.sdk.data.model.GetAppSettingsResponse
import ai.calnovex.sdk.data.model.GetSurveysResponse
import android.graphics.Color
import android.util.Log
import app.support.CalnoVex
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppSettingsCallback : Callback<CalnoVexResponse<GetAppSettingsResponse>> {
    /**
     * Gson needs this subclass to keep the generic type at runtime when it decodes error bodies.
     */
    class SurveysResponseToken : TypeToken<CalnoVexResponse<GetSurveysResponse>>()

    override fun onFailure(
        call: Call<CalnoVexResponse<GetAppSettingsResponse>>,
        t: Throwable,
    ) {
        Log.e("CalnoVex", Exception(t).toString())
    }

    override fun onResponse(
        call: Call<CalnoVexResponse<GetAppSettingsResponse>>,
        response: Response<CalnoVexResponse<GetAppSettingsResponse>>,
    ) {
        if (response.isSuccessful) {
            response.body()?.data?.let { data ->
                val visual = data.visual
                // An empty result from a blank, missing or unparsable string keeps the current
                // array. For example, "#FF0000,bad" throws inside parseColors, gives an empty
                // array, and leaves sizeDefaults unchanged.
                CalnoVex.sizeDefaults = parseColors(visual.surveyIconColor).takeUnless { it.isEmpty() } ?: CalnoVex.sizeDefaults
                CalnoVex.colorValues = parseColors(visual.navigationColor).takeUnless { it.isEmpty() } ?: CalnoVex.colorValues
                val symbol = data.currency.symbol
                symbol.content
                symbol.isImage
                data.currency.bonusPercentage
                data.promotion?.bonusPercentage
            }
        } else {
            // The error body is parsed against the surveys response type, and only its error part
            // is read. If Gson throws, the exception is logged and error stays null.
            response.errorBody()?.let {
                var error: CalnoVexResponse<*>? = null
                try {
                    error =
                        GsonBuilder().create().fromJson(
                            it.string(),
                            SurveysResponseToken().type,
                        )
                } catch (e: Exception) {
                    Log.e("CalnoVex", e.toString())
                }
                // Logged only when the parsed body actually carries error details.
                error?.error?.details?.let { details ->
                    Log.e("CalnoVex", Exception("${details.http} - ${details.msg}").toString())
                }
            }
        }
    }

    /**
     * Comma-separated colours, e.g. "#FF0000,#00FF00"; an unparsable value gives an empty array.
     */
    private fun parseColors(value: String?): IntArray =
        runCatching { value.orEmpty().split(',').filter { it.isNotBlank() }.map { Color.parseColor(it.trim()) }.toIntArray() }
            .getOrElse { IntArray(0) }
}
