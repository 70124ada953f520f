package app.di

import app.config.Constants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Singleton definitions that hand out values held by Constants.
 */
val FirstConstantDefinition: (scope: Scope, parameters: ParametersHolder) -> String = { _, _ ->
    Constants.firstConstant
}
