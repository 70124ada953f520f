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
        li.j_2.f("this$0", securePreferences);
        // Listeners run while the owner's lock is held. The list cannot change mid-loop through
        // code that takes the same lock, and one slow listener delays the rest.
        synchronized (securePreferences.lock) {
            Iterator it = securePreferences.listeners.iterator();
            while (it.hasNext()) {
                ((SharedPreferences.OnSharedPreferenceChangeListener) it.next()).onSharedPreferenceChanged(sharedPreferences, str);
            }
            xh.l_2 unit = xh.l_2.a;
        }
    }
}
