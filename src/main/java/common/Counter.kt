/*
 * Contract for types that report how many elements they hold.
 */
package common

interface Counter {
    fun size(): Int
}
