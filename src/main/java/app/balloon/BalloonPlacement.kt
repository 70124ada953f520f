/*
 * Immutable balloon placement; anchor, xOff and yOff are required, while subAnchors, align and
 * type have defaults.
 */
package app.balloon

import android.view.View

data class BalloonPlacement(
    val anchor: View,
    val subAnchors: List<View> = emptyList(),
    val align: BalloonAlign = BalloonAlign.BOTTOM,
    val xOff: Int,
    val yOff: Int,
    val type: PlacementType = PlacementType.ALIGNMENT
)
