package galledor

import android.view.View

/**
 * A [ViewTarget] with an additional [clear] callback.
 */
interface ViewGalleDor<T : View> : ViewTarget<T> {

    /**
     * Takes no drawable, unlike the callbacks it inherits.
     */
    fun clear()
}
