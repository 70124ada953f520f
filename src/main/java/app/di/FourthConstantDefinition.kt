/*
 * Hands Koin the String held in Constants.fourthConstant, ignoring scope and parameters.
 */
package app.di

import app.config.Constants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FourthConstantDefinition: (scope: Scope, parameters: ParametersHolder) -> String = { _, _ ->
    Constants.fourthConstant
}
