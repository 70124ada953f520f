package app.di

import app.repository.SupportRepository
import contactsupport.ContactSupportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel definition for ContactSupportViewModel.
 */
val ContactSupportViewModelDefinition: (scope: Scope, parameters: ParametersHolder) -> ContactSupportViewModel = { scope, _ ->
    ContactSupportViewModel(scope.get<SupportRepository>())
}
