package app.di

import android.content.Context
import app.analytics.ClarityHelper
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Singleton definition for ClarityHelper.
 * Requires the Android Context - uses get() to resolve from Koin.
 */
val ContextDefinition: (scope: Scope, parameters: ParametersHolder) -> ClarityHelper = { scope, _ ->
    val context = try {
        scope.get<Context>()
    } catch (e: Exception) {
        // Any failure to resolve Context becomes MissingAndroidContextException here. The original
        // exception is not attached as its cause.
        throw MissingAndroidContextException(
            "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration."
        )
    }
    ClarityHelper(context)
}
