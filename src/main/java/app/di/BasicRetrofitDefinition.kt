/*
 * Koin definition that hands out ServiceClients.basicRetrofit as the Retrofit. No client is built
 * here, and the scope and parameters go unused.
 */
package app.di

import kotlin.jvm.internal.Lambda
import network.ServiceClients
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object BasicRetrofitDefinition : Lambda<Retrofit>(2), Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit = ServiceClients.basicRetrofit
}
