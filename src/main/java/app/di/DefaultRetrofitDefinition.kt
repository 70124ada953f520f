/*
 * Koin definition that returns ServiceClients.defaultRetrofit as the Retrofit. It constructs
 * nothing itself and reads neither of its arguments.
 */
package app.di

import kotlin.jvm.internal.Lambda
import network.ServiceClients
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object DefaultRetrofitDefinition : Lambda<Retrofit>(2), Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit = ServiceClients.defaultRetrofit
}
