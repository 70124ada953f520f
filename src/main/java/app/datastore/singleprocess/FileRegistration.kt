/*
 * Supplies the store's file on first use and records its path in a shared set under a lock, so a
 * second store opening the same path fails with IllegalStateException.
 */
package app.datastore.singleprocess

import java.io.File

internal class FileRegistration(private val store: SingleProcessDataStore<Any?>) : () -> File {
    override fun invoke(): File {
        val file = store.produceFile()
        // The key is the absolute path, not a resolved canonical one.
        val canonicalPath = file.absolutePath
        synchronized(SingleProcessDataStore.lock) {
            check(!SingleProcessDataStore.activeFiles.contains(canonicalPath)) {
                "There are multiple DataStores active for the same file: $file. You should" +
                        " either maintain your DataStore as a singleton or confirm that there is" +
                        " no two DataStore's active on the same file (by confirming that the scope" +
                        " is cancelled)."
            }
            SingleProcessDataStore.activeFiles.add(canonicalPath)
        }
        return file
    }
}
