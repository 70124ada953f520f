/*
 * Koin definition that returns ServiceClients.newsRetrofit as the Retrofit. It constructs nothing
 * and reads neither argument.
 */
package app.di

import kotlin.jvm.internal.Lambda
import network.ServiceClients
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object NewsRetrofitDefinition : Lambda<Retrofit>(2), Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit = ServiceClients.newsRetrofit
}
