/*
 * Koin definition that creates a GiftViewModel with no dependencies. Both arguments are ignored.
 */
package app.di

import gift.GiftViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GiftViewModelDefinition : Lambda<GiftViewModel>(2), Function2<Scope, ParametersHolder, GiftViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GiftViewModel = GiftViewModel()
}
