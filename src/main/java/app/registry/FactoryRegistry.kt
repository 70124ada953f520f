/*
 * Keeps service adapters in a map keyed by a string built from each adapter's descriptor, along
 * with sets of observers and registry entries and a list of items. Adding an adapter by itself
 * derives the key and forwards with overwrite off, so a repeated key reaches throwDuplicate.
 * Equality ignores all contents and rests only on a random id created per instance.
 */
package app.registry

import app.core.buildKey
import app.core.throwDuplicate
import app.entry.RegistryEntry
import app.factory.Observer
import app.factory.ServiceAdapter
import java.util.UUID

class FactoryRegistry(val enabled: Boolean = false) {
    /**
     * A fresh random UUID per instance, so two separately built registries never compare equal.
     */
    val sessionId = UUID.randomUUID().toString()

    val factories: HashMap<String, ServiceAdapter<*>> = HashMap()
    var observers: HashSet<Observer<*>> = HashSet()
    val entries: HashSet<RegistryEntry> = HashSet()
    val items: ArrayList<Any?> = ArrayList()

    fun registerFactory(factory: ServiceAdapter<*>) {
        val descriptor = factory.descriptor
        val key = buildKey(descriptor.label, descriptor.id, descriptor.tag)
        registerFactory(key, factory, false)
    }

    fun addObserver(observer: Observer<*>) {
        observers.add(observer)
    }

    /**
     * With overwrite true, an existing adapter under the same key is replaced without a check.
     */
    fun registerFactory(key: String, factory: ServiceAdapter<*>, overwrite: Boolean) {
        if (!overwrite && factories.containsKey(key)) {
            throwDuplicate(factory, key)
        }
        factories[key] = factory
    }

    /**
     * Only sessionId counts, so adding factories or observers never changes equality or the hash
     * code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FactoryRegistry
        return sessionId == other.sessionId
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }
}
