/*
 * Keys sit in a circular doubly linked list with a hash index from key to node; each node holds
 * its values.
 */
package app.multimap


class LinkedMultimap<K, V> {
    // sentinel of the circular list of nodes
    val root = Node<K, V>(null)
    val index = HashMap<K, Node<K, V>>()

    class Node<K, V>(val key: K?) {
        var values: ArrayList<V>? = null
        var prev: Node<K, V> = this
        var next: Node<K, V> = this
    }

    override fun toString(): String {
        val s = StringBuilder("LinkedMultimap( ")
        var n = root.next
        while (n != root) {
            // Each key prints with its value count, or 0 while values is null.
            s.append('{').append(n.key).append(':').append(n.values?.size ?: 0).append('}')
            n = n.next
            if (n != root) s.append(", ")
        }
        return s.append(" )").toString()
    }
}
