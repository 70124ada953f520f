// Stands for the LuckyWheel spin-wheel view library (com.bluehomestudio.luckywheel), which no
// served repository offers: one wheel slice, as the app builds it (colour, icon, label).
package com.bluehomestudio.luckywheel

import android.graphics.Bitmap

class WheelItem(
    @JvmField val color: Int,
    @JvmField val bitmap: Bitmap?,
    @JvmField val text: String? = null,
)
