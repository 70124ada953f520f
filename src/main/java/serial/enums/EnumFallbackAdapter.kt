package serial.enums

import json.model.m
import json.model.n_2
import adapters.typed.o_2
import si.i_2

/**
 * Resolves the JSON value to a constant of enumClass, using fallbackValue instead of failing on
 * unmatched input.
 */
class EnumFallbackAdapter<T : Enum<T>>(
    private val enumClass: Class<T>,
    private val fallbackValue: T
) : m<T> {

    override fun a(json: n_2, context: o_2.a_2): T {
        val jsonVal = json.f()

        // A value matching no constant, or a class without constants, yields fallbackValue.
        return enumClass.enumConstants?.firstOrNull { enumConst: Enum<T> ->
            i_2.J(enumConst.name, jsonVal)
        } ?: fallbackValue
    }
}
