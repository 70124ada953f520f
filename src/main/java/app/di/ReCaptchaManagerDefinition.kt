/*
 * Creates a ReCaptchaManager from the first injection parameter, read as an Activity, so callers
 * must supply one when resolving it. The scope itself is never consulted.
 */
package app.di

import android.app.Activity
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recaptcha.ReCaptchaManager

object ReCaptchaManagerDefinition : Lambda<ReCaptchaManager>(2), Function2<Scope, ParametersHolder, ReCaptchaManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ReCaptchaManager = ReCaptchaManager(
        activity = p2.component1<Activity>()
    )
}
