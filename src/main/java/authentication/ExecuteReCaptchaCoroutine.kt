/*
 * Runs the reCAPTCHA client's execute step in viewModelScope and publishes the result on
 * reCaptchaStatus.
 */
package authentication

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import recaptcha.ReCaptchaClient

fun AuthenticationViewModel.executeReCaptcha(
    reCaptchaManager: ReCaptchaClient
) {
    viewModelScope.launch {
        val result = reCaptchaManager.execute()
        mutableReCaptchaStatus.value = result
    }
}
