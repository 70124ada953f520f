/*
 * Koin definition that creates fraudcheck.FraudViewModel with no arguments. It is not the same
 * type as the fraud2 FraudViewModel defined alongside it.
 */
package app.di

import fraudcheck.FraudViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FraudViewModelDefinition : Lambda<FraudViewModel>(2), Function2<Scope, ParametersHolder, FraudViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FraudViewModel = FraudViewModel()
}
