/*
 * A Context callback that ignores its argument and does nothing.
 */
package app.datastore

import android.content.Context

object ContextNoOpLambda : (Context) -> Unit {
    override fun invoke(context: Context) {
    }
}
