// Stands for the Privonor SDK's offerwall screen (io.privonor.sdk, not served): a plain page naming
// the user the offerwall was opened for.
package io.privonor.sdk

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class PrivonorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Privonor offerwall\nuser: ${intent.getStringExtra(EXTRA_USER_ID).orEmpty()}"
        })
    }

    companion object {
        const val EXTRA_TOKEN = "privonor_server_token"
        const val EXTRA_USER_ID = "privonor_user_id"
    }
}
