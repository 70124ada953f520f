/*
 * Koin definition that builds a BalanceViewModel. Its single constructor argument is looked up in
 * the scope by its declared type, and the parameters are ignored.
 */
package app.di

import wallet.viewmodel.BalanceViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BalanceViewModelDefinition : Lambda<BalanceViewModel>(2), Function2<Scope, ParametersHolder, BalanceViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BalanceViewModel = BalanceViewModel(
        p1.get()
    )
}
