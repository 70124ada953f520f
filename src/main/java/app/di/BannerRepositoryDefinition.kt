/*
 * Builds a BannerRepository from one dependency that the scope resolves by type, paired with
 * Dispatchers.IO. The injection parameters play no part.
 */
package app.di

import app.repository.BannerRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BannerRepositoryDefinition : Lambda<BannerRepository>(2), Function2<Scope, ParametersHolder, BannerRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BannerRepository = BannerRepository(
        p1.get(),
        Dispatchers.IO
    )
}
