/*
 * Checks what BaseApplication sets up at process start, and that Koin can build every definition
 * in appModule.
 */
package com.dalvovex.earn.money.app

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import org.robolectric.RuntimeEnvironment
import app.core.SecurePreferences
import app.di.appModule
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.context.GlobalContext
import org.koin.test.verify.verify
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun processStartCreatesTheChannelsAndADeviceId() {
        val application = RuntimeEnvironment.getApplication() as BaseApplication
        val channels = application.getSystemService(NotificationManager::class.java)!!.notificationChannels
        // Exactly three channels are expected, so adding or removing one at startup changes this
        // count.
        assertEquals(3, channels.size)
        // The id is read through the SecurePreferences that Koin holds, so it must already have
        // been written during startup.
        assertTrue(GlobalContext.get().get<SecurePreferences>().getDeviceUuid().isNotEmpty())
    }

    @OptIn(KoinExperimentalAPI::class)
    @Test
    fun everyRegisteredDefinitionCanBeBuilt() {
        // verify tries to build each definition in appModule. The listed extraTypes are taken as
        // supplied from outside the module rather than resolved by it, so a definition needing any
        // other unregistered type fails the test.
        appModule.verify(
            extraTypes = listOf(
                Context::class, Application::class, SavedStateHandle::class, Activity::class,
                CoroutineDispatcher::class, String::class
            )
        )
    }
}
