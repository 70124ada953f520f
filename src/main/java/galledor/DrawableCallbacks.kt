/*
 * Declares the three drawable callbacks that ViewTarget inherits, one each for a resource, an
 * error and a placeholder.
 */
package galledor

import android.graphics.drawable.Drawable

/** Callbacks that receive drawables. */
interface DrawableCallbacks {

  fun onResourceSet(drawable: Drawable)

  fun onErrorSet(drawable: Drawable)

  fun onPlaceholderSet(drawable: Drawable)
}
