/*
 * Supplies the store file on demand: for name "settings" it returns
 * filesDir/datastore/settings.preferences_pb, reading the delegate's name on each call.
 */
package app.datastore

import android.content.Context

import java.io.File

class PreferencesFileFactory(
    private val context: Context,
    private val storeHolder: PreferencesDataStoreDelegate
) : () -> File {
    override fun invoke(): File {
        return File(
            context.applicationContext.filesDir,
            "datastore/" + "${storeHolder.name}.preferences_pb"
        )
    }
}
