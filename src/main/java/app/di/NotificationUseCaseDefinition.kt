/*
 * Koin definition that creates a NotificationUseCase with no constructor arguments. Neither the
 * scope nor the injection parameters are read.
 */
package app.di

import app.attribution.NotificationUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationUseCaseDefinition : Lambda<NotificationUseCase>(2), Function2<Scope, ParametersHolder, NotificationUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NotificationUseCase = NotificationUseCase()
}
