package app.di

import android.app.Activity
import app.events.AlertHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition for AlertHelper, built from the Activity passed as the first parameter.
 */
val ActivityFactoryDefinition: (scope: Scope, parameters: ParametersHolder) -> AlertHelper = { _, parameters ->
    val (activity: Activity) = parameters
    AlertHelper(activity)
}
