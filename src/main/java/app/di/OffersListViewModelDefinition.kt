/*
 * Koin definition that builds app.offers2.OffersListViewModel. Its one constructor argument is
 * looked up in the scope by its declared type.
 */
package app.di

import app.offers2.OffersListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OffersListViewModelDefinition : Lambda<OffersListViewModel>(2), Function2<Scope, ParametersHolder, OffersListViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OffersListViewModel = OffersListViewModel(
        p1.get()
    )
}
