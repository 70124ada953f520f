/*
 * Koin definition that creates an EmptyScreen through its no-argument constructor. The scope and
 * the parameters are unused.
 */
package app.di

import app.placeholder.EmptyScreen
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyScreenDefinition : Lambda<EmptyScreen>(2), Function2<Scope, ParametersHolder, EmptyScreen> {
    override fun invoke(p1: Scope, p2: ParametersHolder): EmptyScreen = EmptyScreen()
}
