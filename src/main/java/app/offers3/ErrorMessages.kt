/*
 * Holds user-facing message strings read once from Android string resources through the
 * application instance. Each value is computed when the object first initializes, so
 * BaseApplication.instance must already exist by then, and later configuration changes are not
 * picked up.
 */
package app.offers3

import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R

object ErrorMessages {
    val somethingWentWrong =
        BaseApplication.instance.resources.getString(R.string.something_went_wrong)
    val otpError =
        BaseApplication.instance.resources.getString(R.string.otp_error)
    val noDataMessage =
        BaseApplication.instance.resources.getString(R.string.no_data_try_again_later)
    val apkDownload =
        BaseApplication.instance.resources.getString(R.string.apk_download)
    val installApp =
        BaseApplication.instance.resources.getString(R.string.install_app)
    val submitForm =
        BaseApplication.instance.resources.getString(R.string.submit_form)
    /**
     * Both this and registerButton read R.string.register, so they always hold the same text.
     */
    val registerForm =
        BaseApplication.instance.resources.getString(R.string.register)
    val registerButton =
        BaseApplication.instance.resources.getString(R.string.register)
}
