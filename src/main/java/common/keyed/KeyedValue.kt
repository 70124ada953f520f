/*
 * Contract for objects that expose a nullable string key and an untyped nullable value.
 */
package common.keyed

interface KeyedValue {
    fun key(): String?

    fun value(): Any?
}
