/*
 * Writes a bitmap as full-quality PNG into the app's private files directory under one fixed name
 * and returns that file.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class ScreenshotSaver(
    private val context: Context,
    private val bitmap: Bitmap
) {
    fun save(): File {
        val file = File(
            context.filesDir, "ss"
        )
        file.createNewFile()
        // Opening the stream truncates earlier content, so each save replaces the last.
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
        return file
    }
}
