package app.core

import android.content.Context
import java.io.File

object BasketFileWriter {

    suspend fun writeBasketData(context: Context, content: String) : File {
        val scoreFile: File = File(context.filesDir, "basket").also {
            it.createNewFile()
        }
        CoroutineUtils.writeFile(scoreFile, content)
        return scoreFile
    }
}
