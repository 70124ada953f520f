/*
 * Gson type token for a CalnoVexResponse whose data payload is Unit.
 */
package calnovex.api

import ai.calnovex.sdk.data.model.CalnoVexResponse
import com.google.gson.reflect.TypeToken

class SettingsResponseToken : TypeToken<CalnoVexResponse<Unit>>()
