// Stands for the GeeMee ad/offerwall SDK (ai.geemee), which is not served: only the banner calls
// the app makes (isInit, isBannerReady, showBanner, loadBanner).
package ai.geemee

import android.view.View

object GeeMee {
    private var initialized = false
    private val requested = LinkedHashSet<String>()
    private val banners = HashMap<String, View>()

    /** The app never initialises the SDK, so this stays false and the GeeMee tile stays hidden. */
    @JvmStatic
    fun isInit(): Boolean = initialized

    @JvmStatic
    fun isBannerReady(placementId: String): Boolean = banners.containsKey(placementId)

    /** Hands out the loaded banner of the placement once; null when none is ready. */
    @JvmStatic
    fun showBanner(placementId: String): View? = banners.remove(placementId)

    /** Records the request; without an initialised SDK no banner is ever filled. */
    @JvmStatic
    fun loadBanner(placementId: String) {
        if (initialized) requested.add(placementId)
    }
}
