/*
 * Relays each preference change, with the same arguments, to every listener held by the
 * SecurePreferences owner.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.Iterator;

public final class PrefsForwarder implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SecurePreferences owner;

    public PrefsForwarder(SecurePreferences securePreferences) {
        this.owner = securePreferences;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        SecurePreferences securePreferences = this.owner;
        // Holding the owner's lock keeps the list stable while iterating, provided other code also
        // locks it. Listeners run under that lock, so one that waits on another thread taking it
        // would block.
        synchronized (securePreferences.getLock()) {
            Iterator it = securePreferences.getListeners().iterator();
            while (it.hasNext()) {
                ((SharedPreferences.OnSharedPreferenceChangeListener) it.next()).onSharedPreferenceChanged(sharedPreferences, str);
            }
        }
    }
}
