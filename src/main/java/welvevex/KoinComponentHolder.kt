package welvevex

import android.view.View
import app.core.SecurePreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object KoinComponentHolder : KoinComponent {
    var viewCallback: ((View) -> Unit)? = null

    // Resolves SecurePreferences from Koin on first access, under a lock, so concurrent first reads
    // share one instance.
    val lazyService: Lazy<SecurePreferences> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
}
