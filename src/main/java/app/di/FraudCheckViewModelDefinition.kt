package app.di

import fraudcheck.FraudCheckViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FraudCheckViewModelDefinition : Lambda<FraudCheckViewModel>(2), Function2<Scope, ParametersHolder, FraudCheckViewModel> {
    /**
     * fraudDetector resolves by type from p1; resolution throws if none is defined.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): FraudCheckViewModel = FraudCheckViewModel(
        p1.get()
    )
}
