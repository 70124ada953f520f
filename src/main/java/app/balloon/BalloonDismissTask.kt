/*
 * A Runnable that calls dismiss on the held Balloon each time it runs.
 */
package app.balloon

import com.skydoves.balloon.Balloon

class BalloonDismissTask(val balloon: Balloon) : Runnable {

    override fun run() {
        balloon.dismiss()
    }
}
