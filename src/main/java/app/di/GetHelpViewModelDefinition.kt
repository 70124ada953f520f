/*
 * Produces a FaqViewModel for Koin. It passes one dependency that the scope resolves by the type
 * of the constructor parameter.
 */
package app.di

import faq.FaqViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetHelpViewModelDefinition : Lambda<FaqViewModel>(2), Function2<Scope, ParametersHolder, FaqViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FaqViewModel = FaqViewModel(
        p1.get()
    )
}
