package welvevex

import ak.a_2
import ak.b_2
import android.view.View
import app.core.SecurePreferences

object KoinComponentHolder : a_2 {
    var viewCallback: ((View) -> Unit)? = null

    // Resolves SecurePreferences from the component's own scope or from the root scope.
    val lazyService: Lazy<SecurePreferences> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Runs once on first access, under a lock, so concurrent first reads share one instance.
        val component: a_2 = KoinComponentHolder
        (if (component is b_2) component.a() else component.getKoin().a.b).a(null, SecurePreferences::class, null)
    }

    override fun getKoin(): zj.a_2 {
        return a_2.a_3.a()
    }
}
