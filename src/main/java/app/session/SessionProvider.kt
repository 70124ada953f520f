package app.session

import app.store.SessionStore

/**
 * Gives holders of a provider the session store without naming its owner.
 */
public interface SessionProvider {

    public val store: SessionStore
}
