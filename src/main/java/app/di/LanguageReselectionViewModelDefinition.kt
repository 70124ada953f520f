/*
 * Koin definition that builds a LanguageReselectionViewModel from a single dependency. That
 * dependency is resolved in the scope by the declared type of the constructor parameter, and the
 * injection parameters are ignored.
 */
package app.di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.languagereselection.LanguageReselectionViewModel

object LanguageReselectionViewModelDefinition : Lambda<LanguageReselectionViewModel>(2), Function2<Scope, ParametersHolder, LanguageReselectionViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LanguageReselectionViewModel = LanguageReselectionViewModel(
        p1.get()
    )
}
