/*
 * A one-method listener interface; onEvent takes no arguments and returns nothing.
 */
package app.balloon

interface BalloonEventListener {

    fun onEvent()
}
