package app.di

import app.repository.ApiRepository
import fraud.FraudDetector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Singleton definition for FraudDetector.
 */
val FraudDetectorDefinition: (scope: Scope, parameters: ParametersHolder) -> FraudDetector = { scope, _ ->
    FraudDetector(scope.get<ApiRepository>())
}
