/*
 * Koin definition that builds a TokenRepository. Its single dependency is resolved from the scope
 * by type, and no dispatcher is passed.
 */
package app.di

import app.repository.TokenRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TokenRepositoryDefinition : Lambda<TokenRepository>(2), Function2<Scope, ParametersHolder, TokenRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TokenRepository = TokenRepository(
        p1.get()
    )
}
