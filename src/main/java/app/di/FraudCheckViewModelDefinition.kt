/*
 * Koin definition for fraud2.FraudViewModel, which is a different type from the fraudcheck class
 * with the same simple name. One dependency is taken from the scope.
 */
package app.di

import fraud2.FraudViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FraudCheckViewModelDefinition : Lambda<FraudViewModel>(2), Function2<Scope, ParametersHolder, FraudViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FraudViewModel = FraudViewModel(
        p1.get()
    )
}
