/*
 * Creates an EditProfileRepository with one dependency resolved from the Koin scope by parameter
 * type, and Dispatchers.IO as its dispatcher. The injection parameters are not used.
 */
package app.di

import app.repository.EditProfileRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditProfileRepositoryDefinition : Lambda<EditProfileRepository>(2), Function2<Scope, ParametersHolder, EditProfileRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): EditProfileRepository = EditProfileRepository(
        p1.get(),
        Dispatchers.IO
    )
}
