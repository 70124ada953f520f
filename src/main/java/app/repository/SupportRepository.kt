/*
 * Uploads a screenshot to SupportApi as a multipart form. The image behind the uri is decoded to a
 * bitmap and written to a file by ScreenshotSaver. That file is sent with a random destination
 * field. The flow emits exactly one value: null when the image cannot be decoded, otherwise the
 * safeApiCall response. No loading state is emitted first.
 */
package app.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import app.api.SupportApi
import app.core.SafeApiCall
import app.core.ScreenshotSaver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale
import java.util.UUID

class SupportRepository(
    val supportService: SupportApi,
    val dispatcher: CoroutineDispatcher
) : BaseRepository() {
    /**
     * Decoding and saving run in the collector's coroutine context, because the flow has no
     * flowOn. Only the upload call is handed the dispatcher.
     */
    fun uploadScreenshot(context: Context, screenshotUrl: Uri) = flow {
        val bitmap = getBitmapFromUri(context, screenshotUrl)
        if (bitmap == null) {
            // A null emission means nothing was uploaded and no request was made, so collectors
            // must handle a null element.
            emit(null)
            return@flow
        }
        // The saved file's name and extension later decide the data part's filename and MIME type.
        val savedFile = ScreenshotSaver(context, bitmap).save()

        val filePart = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            // Each upload gets a fresh random UUID as its destination field, sent with no content
            // type.
            addPart(
                MultipartBody.Part.createFormData(
                    /* name = */ "destination",
                    /* filename = */ null,
                    /* body = */ UUID.randomUUID().toString().toRequestBody(null)
                )
            )
            // The extension is lowercased with Locale.ROOT, so "PNG" is looked up as "png"
            // whatever the device locale is. An unknown extension gives a null media type, and the
            // file part is then sent without a content type.
            addPart(
                MultipartBody.Part.createFormData(
                    /* name = */ "data",
                    /* filename = */ savedFile.name,
                    /* body = */ savedFile.asRequestBody(
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(savedFile.extension.lowercase(Locale.ROOT))?.toMediaTypeOrNull()
                    )
                )
            )
        }.build()

        val result = SafeApiCall.safeApiCall(dispatcher) {
            supportService.uploadAttachment(filePart)
        }
        emit(result)
    }

    // Decodes the image behind the uri; null when it cannot be opened or read
    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return try {
            // openInputStream may return null, which makes the whole result null. The use block
            // closes the stream after decoding, and decodeStream yields null for data it cannot
            // decode.
            context.contentResolver.openInputStream(uri)?.use { istream ->
                BitmapFactory.decodeStream(istream)
            }
        } catch (e: Exception) {
            // Any exception, such as a missing file or a denied permission, is printed and turned
            // into null, so uploadScreenshot emits null instead of failing.
            e.printStackTrace()
            null
        }
    }
}
