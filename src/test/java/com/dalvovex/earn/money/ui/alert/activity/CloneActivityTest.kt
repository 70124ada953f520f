package com.dalvovex.earn.money.ui.alert.activity

import android.content.Intent
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class CloneActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun thePackageCheckOnResumeOpensTheCloneScreenWhichBackCannotLeave() {
        val screen = AppTestRule.launch(LanguageSelectionActivity::class.java, Intent()).get()
        // Here the check does not confirm the package name, so it opens the clone screen.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CloneActivity::class.java.name, next.component?.className)

        // Its key round trip (generateKey, encrypt, encode, decrypt) runs in onCreate.
        val clone = AppTestRule.launch(CloneActivity::class.java, next).get()
        @Suppress("DEPRECATION") clone.onBackPressed() // what the system calls for the back key
        assertFalse(clone.isFinishing)
    }
}
