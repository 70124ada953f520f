package app.di

import app.repository.BannerRepository
import home.viewmodel.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel definition for HomeViewModel.
 */
val HomeViewModelDefinition: (scope: Scope, parameters: ParametersHolder) -> HomeViewModel = { scope, _ ->
    HomeViewModel(scope.get<BannerRepository>())
}
