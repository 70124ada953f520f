/*
 * A one-method callback interface; onAction takes no arguments and returns nothing.
 */
package app.balloon

interface BalloonActionCallback {

    fun onAction()
}
