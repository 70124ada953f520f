/*
 * Exposes a Koin scope named store that holds session-bound dependencies.
 */
package app.session

import org.koin.core.scope.Scope

public interface SessionProvider {

    public val store: Scope
}
