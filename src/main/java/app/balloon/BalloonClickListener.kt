/*
 * A one-method listener interface; onTap takes no arguments and returns nothing.
 */
package app.balloon

interface BalloonClickListener {

    fun onTap()
}
