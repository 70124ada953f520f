/*
 * Writes an OTP received through the retriever callback into the fragment's phone entry field.
 */
package app.phoneentry

import com.dalvovex.earn.money.callback.OtpRetrieverCallback

class OtpAutoFillReceiver(private val fragment: OtpEntryFragment) : OtpRetrieverCallback {

    override fun onOtpReceived(otp: String) {
        fragment.binding.phoneEntryEditText.setText(otp)
    }

}
