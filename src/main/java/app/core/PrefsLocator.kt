/*
 * Holds one SecurePreferences from Koin, fetched on first access under synchronized
 * initialization.
 */
package app.core

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object PrefsLocator : KoinComponent {
  val prefs: Lazy<SecurePreferences> =
          lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SecurePreferences>() }
}
