/*
 * Signals a call to execute before a successful init. Every subclass shares this fixed message.
 */
package recaptcha

sealed class ReCaptchaException : Throwable(
    message = "ReCaptchaManager.init() needs to be called before calling ReCaptchaManager.execute()"
) {
    class NotInitializedException : ReCaptchaException()
}
