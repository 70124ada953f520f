/*
 * Koin definition that creates an ExperimentModule with no constructor arguments. It ignores both
 * the scope and the injection parameters.
 */
package app.di

import app.remote.ExperimentModule
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExperimentModuleDefinition : Lambda<ExperimentModule>(2), Function2<Scope, ParametersHolder, ExperimentModule> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ExperimentModule = ExperimentModule()
}
