/*
 * Writes a string to a file named "basket" in the app's internal files directory, replacing
 * earlier contents, and returns that file.
 */
package app.core

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BasketFileWriter {

    suspend fun writeBasketData(context: Context, content: String) : File {
        val scoreFile: File = File(context.filesDir, "basket").also {
            it.createNewFile()
        }
        withContext(Dispatchers.IO) { scoreFile.writeText(content) }
        return scoreFile
    }
}
