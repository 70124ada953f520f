/*
 * Builds a ServiceBundle from one dependency that the scope resolves by its constructor parameter
 * type, together with Dispatchers.IO. The injection parameters go unused.
 */
package app.di

import app.repository.ServiceBundle
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceBundleDefinition : Lambda<ServiceBundle>(2), Function2<Scope, ParametersHolder, ServiceBundle> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ServiceBundle = ServiceBundle(
        p1.get(),
        Dispatchers.IO
    )
}
