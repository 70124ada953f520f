/*
 * Property delegate on a Context that builds one PreferencesDataStore per delegate instance on
 * first read and returns that same store afterwards. The store uses the application context, the
 * migrations from produceMigrations wrapped in an InitialMigration, a file named after name from
 * PreferencesFileFactory, and the given scope.
 */
package app.datastore

import android.content.Context

import datastore.DataMigration
import datastore.InitialMigration
import datastore.SingleProcessDataStore

import kotlinx.coroutines.CoroutineScope

import preferences.Preferences
import preferences.PreferencesDataStore
import preferences.PreferencesStorage

import kotlin.reflect.KProperty

class PreferencesDataStoreDelegate(
    val name: String,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) {
    /**
     * Volatile, so the unlocked first read sees a store that another thread published inside the
     * lock.
     */
    @Volatile
    private var datastore: PreferencesDataStore? = null
    private val lock = Any()
    operator fun getValue(thisRef: Context, property: KProperty<*>): PreferencesDataStore {
        // Double-checked locking so the store is created only once
        return datastore ?: synchronized(lock) {
            datastore ?: run {
                val applicationContext = thisRef.applicationContext
                // Migrations are produced inside the lock, only while no store has been set yet.
                val migrations = produceMigrations(applicationContext)

                PreferencesDataStore(
                    SingleProcessDataStore(
                        PreferencesStorage(PreferencesFileFactory(applicationContext, this)),
                        listOf(InitialMigration(migrations, null)),
                        com.bluehomestudio.luckywheel.c_2(),
                        scope
                    )
                ).also { value ->
                    datastore = value
                }
            }
        }
    }
}
