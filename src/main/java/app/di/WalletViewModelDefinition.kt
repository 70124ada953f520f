package app.di

import app.repository.WalletRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wallet.viewmodel.WalletViewModel

/**
 * ViewModel definition for WalletViewModel.
 */
val WalletViewModelDefinition: (scope: Scope, parameters: ParametersHolder) -> WalletViewModel = { scope, _ ->
    WalletViewModel(scope.get<WalletRepository>())
}
