package com.dalvovex.earn.money.ui.splash

import android.content.Intent
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import fraud.FraudType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class BootActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun splashHandsOffToBootWhichRoutesOnTheFraudVerdict() {
        val splash = AppTestRule.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).get()
        val boot = AppTestRule.nextScreen(splash)
        assertEquals(BootActivity::class.java.name, boot.component?.className)

        val bootActivity = AppTestRule.launch(BootActivity::class.java, boot).get()
        val next = AppTestRule.nextScreen(bootActivity)
        assertEquals(FraudDetectedActivity::class.java.name, next.component?.className)
        // Robolectric's files directory is not the app's own: the clone-environment check flags it.
        assertEquals(FraudType.CloneEnv, next.getParcelableExtra<FraudType>("FRAUD_INTENT"))
    }
}
