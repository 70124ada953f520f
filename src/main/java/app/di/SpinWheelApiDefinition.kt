/*
 * Koin definition returning the shared SpinWheelApi held by ApiServices; the scope and parameters
 * holder are not used.
 */
package app.di

import app.api.SpinWheelApi
import app.network.ApiServices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SpinWheelApiDefinition : (Scope, ParametersHolder) -> SpinWheelApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SpinWheelApi = ApiServices.spinWheelApi
}
