package galledor

import android.view.View

/** Combines a [View] and [DrawableCallbacks] methods. */
interface ViewTarget<T : View> : DrawableCallbacks {

  /**
   * Return the instance of the view held by this target.
   */
  fun view(): T
}
