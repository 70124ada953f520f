/*
 * Koin definition that creates a SettingsDefaults through its no-argument constructor. Neither the
 * scope nor the injection parameters are consulted.
 */
package app.di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.defaults.SettingsDefaults

object SettingsDefaultsDefinition : Lambda<SettingsDefaults>(2), Function2<Scope, ParametersHolder, SettingsDefaults> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SettingsDefaults = SettingsDefaults()
}
