package app.di

import app.boot.BootViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BootViewModelDefinition : Lambda<BootViewModel>(2), Function2<Scope, ParametersHolder, BootViewModel> {
    /**
     * All eight dependencies resolve from p1 in the listed order; if any lacks a definition,
     * construction throws.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): BootViewModel = BootViewModel(
        fraudDetector = p1.get(),
        notificationUseCase = p1.get(),
        authRepository = p1.get(),
        attributionUseCase = p1.get(),
        clarityHelper = p1.get(),
        securePreferences = p1.get(),
        playIntegrityClient = p1.get(),
        playIntegrityRepository = p1.get()
    )
}
