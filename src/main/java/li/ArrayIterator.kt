/*
 * Walks an array front to back. Reading past the end undoes the increment and throws
 * NoSuchElementException, so hasNext stays false.
 */
package li

import java.util.NoSuchElementException

/** An [Iterator] over an [Array]. */
class ArrayIterator<T>(private val array: Array<out T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
