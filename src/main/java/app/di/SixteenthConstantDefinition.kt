/*
 * Hands Koin the String held in Constants.sixteenthConstant, ignoring both scope and parameters.
 */
package app.di

import app.config.Constants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SixteenthConstantDefinition: (scope: Scope, parameters: ParametersHolder) -> String = { _, _ ->
    Constants.sixteenthConstant
}
