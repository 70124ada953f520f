package app.di

import help.GetHelpViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetHelpViewModelDefinition : Lambda<GetHelpViewModel>(2), Function2<Scope, ParametersHolder, GetHelpViewModel> {
    /**
     * repository resolves by its declared parameter type from p1; p2 is unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): GetHelpViewModel = GetHelpViewModel(
        p1.get()
    )
}
