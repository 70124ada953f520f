/*
 * Koin definition that builds a UserSplitting from two scope lookups. Each lookup is resolved by
 * its constructor parameter's type, and the parameters are unused.
 */
package app.di

import app.remote.UserSplitting
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserSplittingDefinition : Lambda<UserSplitting>(2), Function2<Scope, ParametersHolder, UserSplitting> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserSplitting = UserSplitting(
        p1.get(),
        p1.get()
    )
}
