/*
 * Creates a root SessionStore from the companion's single SettingsHolder, which every container
 * shares, and adds that store's scope to scopes. The registry keyed by id is a local of init, so
 * it is gone once init ends.
 */
package di.core

import di.scope.Scope
import di.scope.SettingsHolder
import di.session.SessionStore
import di.runtime.KoinCore
import java.util.HashSet

class KoinContainer(_koin: KoinCore) { val scopes: HashSet<Scope> = HashSet()
    val rootScope: SessionStore

    init {
        val koinRegistry = java.util.concurrent.ConcurrentHashMap<Any, SessionStore>()
        rootScope = SessionStore(rootDefinition, _koin)
        scopes.add(rootScope.scope)
        koinRegistry[rootScope.id] = rootScope
    }

    companion object {
        val rootDefinition = SettingsHolder()
    }
}
