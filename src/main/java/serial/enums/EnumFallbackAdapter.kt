/*
 * A Gson deserializer that turns a JSON string into an enum constant, falling back to a fixed
 * value for unknown names.
 */
package serial.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EnumFallbackAdapter<T : Enum<T>>(
    private val enumClass: Class<T>,
    private val fallbackValue: T
) : JsonDeserializer<T> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        val jsonVal = json.asString

        // Names are matched ignoring case, so "unclaimed" matches UNCLAIMED; anything else yields
        // fallbackValue.
        return enumClass.enumConstants?.firstOrNull { enumConst: Enum<T> ->
            enumConst.name.equals(jsonVal, ignoreCase = true)
        } ?: fallbackValue
    }
}
