// Stands for the LuckyWheel spin-wheel view library (com.bluehomestudio.luckywheel): the listener
// told when a rotation started by rotateWheelTo has stopped on its target slice.
package com.bluehomestudio.luckywheel

fun interface OnLuckyWheelReachTheTarget {
    fun onReachTarget()
}
