package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalvovex.earn.money.ui.splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

/**
 * The program's start, run by the README's start command (not by the test run): with the backend
 * stand-in running, launches SplashActivity as the launcher does under Robolectric, follows each
 * screen the app opens next and prints it with the text it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        var screens = 0
        while (intent != null && screens < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = AppTestRule.launch(type, intent).get()
            screens++
            val next = runCatching { AppTestRule.nextScreen(activity, SETTLE_MS) }.getOrNull()
            println("== ${type.simpleName}")
            textsOf(activity.window.decorView).forEach { println("   $it") }
            intent = next
        }
    }

    private fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private companion object {
        const val SETTLE_MS = 8_000L
    }
}
