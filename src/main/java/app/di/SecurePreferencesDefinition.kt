/*
 * Koin definition that creates a SecurePreferences with no constructor arguments. Both the scope
 * and the injection parameters are ignored.
 */
package app.di

import app.core.SecurePreferences
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SecurePreferencesDefinition : Lambda<SecurePreferences>(2), Function2<Scope, ParametersHolder, SecurePreferences> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SecurePreferences = SecurePreferences()
}
