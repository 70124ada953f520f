/*
 * Ties a SecurePreferences listener to a lifecycle owner: when the owner is created, a
 * SuspensionPrefsListener built around this handler is registered on the preferences, and when it
 * is destroyed, the same instance is unregistered. The preferences come from Koin on first use.
 * The handler has to be added as an observer to that owner for either step to run.
 */
package com.dalvovex.earn.money.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.SecurePreferences
import app.core.AppStateListener
import app.core.SuspensionPrefsListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AccountSuspensionHandler(
    val listener: AppStateListener
) : DefaultLifecycleObserver, KoinComponent {

    /**
     * Resolved from Koin the first time onCreate uses it, so constructing the handler needs no
     * Koin lookup.
     */
    private val preferencesLazy: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SecurePreferences>()
    }

    /**
     * One instance is kept so that onDestroy unregisters exactly the object that onCreate
     * registered.
     */
    private val suspensionObserver: SuspensionPrefsListener = SuspensionPrefsListener(this)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        preferencesLazy.registerListener(suspensionObserver)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        preferencesLazy.unregisterListener(suspensionObserver)
    }
}
