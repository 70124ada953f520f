/*
 * Koin definition that returns ServiceClients.secureRetrofit as the Retrofit. No client is
 * constructed here, and neither argument is read.
 */
package app.di

import kotlin.jvm.internal.Lambda
import network.ServiceClients
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object SecureRetrofitDefinition : Lambda<Retrofit>(2), Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit = ServiceClients.secureRetrofit
}
