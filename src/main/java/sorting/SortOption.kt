package sorting

import androidx.annotation.StringRes
import com.dalvovex.earn.money.two.R

enum class SortOrder { NONE, ASCENDING, DESCENDING }

/**
 * One entry of the offer list's sort menu: the key goes to the backend as `sort`, labelRes is the
 * menu text and title the text shown on the chip once chosen.
 */
data class SortOption(
    val key: String,
    @StringRes val labelRes: Int,
    @StringRes val title: Int,
    val order: SortOrder
) {
    companion object {
        /** Always first in the menu; choosing it clears sorting. */
        val DEFAULT = SortOption("default", R.string.sort, R.string.sort, SortOrder.NONE)
    }
}
