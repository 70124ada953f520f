/*
 * Builds the PlayIntegrityClient from the Application resolved out of the Koin scope, and reports
 * a failed lookup as MissingAndroidContextException.
 */
package app.di

import android.app.Application
import app.integrity.PlayIntegrityClient
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Singleton definition for PlayIntegrityClient.
 * Requires Application context - uses get() to resolve from Koin.
 */
val ApplicationDefinition: (scope: Scope, parameters: ParametersHolder) -> PlayIntegrityClient = { scope, _ ->
    val application = try {
        // Lookup throws when no Application instance is registered in this scope.
        scope.get<Application>()
    } catch (e: Exception) {
        // Every exception type is replaced here, and the original cause is not attached.
        throw MissingAndroidContextException(
            "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration."
        )
    }
    PlayIntegrityClient(application)
}
