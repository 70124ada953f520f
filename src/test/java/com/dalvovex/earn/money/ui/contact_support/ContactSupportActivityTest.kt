/*
 * Drives ContactSupportActivity's form and checks what reaches the test backend. document() serves
 * a picked file through the shadow ContentResolver: 64 bytes of content, with a separate SIZE
 * answer from SizeCursor that the test chooses freely. pick() taps the upload box and checks that
 * a multi-select open-document picker was requested, then returns the URIs as ClipData. send()
 * fills the three text fields and taps send. The backend counts uploads and tickets so each test
 * can see what was posted. The tests cover a selection capped at three files, the validation
 * toasts, and a selection over the 20 MB limit.
 */
package com.dalvovex.earn.money.ui.contact_support

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.ViewGroup
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityContactSupportBinding
import java.io.ByteArrayInputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class ContactSupportActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** What a document provider answers for the SIZE column of one picked file. */
    private class SizeCursor(private val bytes: Long) : BaseCursor() {
        // The cursor has a single row, and only SIZE has a column: index 0, answered by getLong
        // with the given byte count. Any other column reports -1.
        override fun getCount() = 1
        override fun getColumnIndex(columnName: String?) = if (columnName == OpenableColumns.SIZE) 0 else -1
        // Always reports a first row, since the one row is fixed.
        override fun moveToFirst() = true
        override fun getLong(columnIndex: Int) = bytes
        override fun close() {}
    }

    /** A screenshot the host's document provider serves at a content URI: its bytes and its size. */
    private fun document(id: Int, sizeBytes: Long): Uri {
        // The id is part of the URI, so each picked file is a separate document with its own size.
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A$id")
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // Each open gets a fresh 64-byte stream, so repeated reads of the same URI all succeed.
        // The SIZE answer need not match these bytes.
        resolver.registerInputStreamSupplier(uri) { ByteArrayInputStream(ByteArray(64) { it.toByte() }) }
        resolver.setCursor(uri, SizeCursor(sizeBytes))
        return uri
    }

    private fun open(): Pair<ContactSupportActivity, ActivityContactSupportBinding> {
        val activity = AppTestRule.launch(ContactSupportActivity::class.java).get()
        // The binding is built on the first child of the content frame, the layout the activity
        // set.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        return activity to ActivityContactSupportBinding.bind(content)
    }

    /** The user taps the upload box and picks [uris] in the system's document picker. */
    private fun pick(activity: ContactSupportActivity, form: ActivityContactSupportBinding, vararg uris: Uri) {
        form.layoutUpload.root.performClick()
        // The condition holds at once, so the wait serves only to let queued work run before the
        // started request is read.
        AppTestRule.awaitUntil { true }
        val request = shadowOf(activity).nextStartedActivityForResult
        // The started intent is a chooser. The real picker intent is taken from its EXTRA_INTENT.
        val picker = request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // The first URI creates the ClipData and the rest are added as items, so at least one URI
        // must be passed or first() throws.
        val clip = ClipData.newRawUri("screenshots", uris.first())
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        // Answers the request with RESULT_OK and the clip, the way a picker returns several chosen
        // files.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().also { it.clipData = clip })
        AppTestRule.awaitUntil { true }
        // The upload box takes a tap again once its one-second guard has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun send(form: ActivityContactSupportBinding, email: String, subject: String, message: String) {
        // Each field is an included layout, so its text view is reached through that field's own
        // binding.
        form.layoutEmailId.textEntryTextView.setText(email)
        form.layoutEmailSubject.textEntryTextView.setText(subject)
        form.layoutEmailBody.textMultiLineEntryTextView.setText(message)
        form.btnSend.performClick()
    }

    @Test
    fun uploadsUpToThreeScreenshotsThenRaisesTheTicket() {
        app.signIn()
        val (activity, form) = open()
        // Four files are picked, totalling 1,100,000 bytes, well under the size cap. The form
        // keeps three of them, so the label reads 3.
        pick(activity, form, document(1, 300_000), document(2, 500_000), document(3, 200_000), document(4, 100_000))
        assertEquals(activity.getString(R.string.s_file_s_selected, "3"), form.layoutUpload.tvSelectedFiles.text.toString())

        send(form, "asha@example.com", "Coins missing", "I finished an offer yesterday and got no coins.")
        // The activity finishes once the ticket is raised. At that point exactly three uploads and
        // one ticket are on the backend.
        AppTestRule.awaitUntil { activity.isFinishing }
        assertEquals(3, app.backend.uploadCount())
        assertEquals(1, app.backend.ticketCount())
    }

    @Test
    fun eachFieldShowsItsValidationErrorAndNothingIsSent() {
        val (activity, form) = open()
        // All fields are empty, so each field's required toast is expected. The body toast is
        // waited for, and the other two are asserted as already shown.
        send(form, "", "", "")
        AppTestRule.awaitUntil { ShadowToast.showedToast(activity.getString(R.string.body_is_required)) }
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.email_is_required)))
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.subject_is_required)))

        // The clock is moved a second forward before the second tap, as pick does for the upload
        // box's guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An address with no dot after the at sign is refused as invalid, so nothing is sent.
        send(form, "asha@example", "Coins missing", "No coins.")
        AppTestRule.awaitUntil { ShadowToast.showedToast(activity.getString(R.string.invalid_email_address)) }
        assertFalse(activity.isFinishing)
        assertEquals(0, app.backend.uploadCount())
        assertEquals(0, app.backend.ticketCount())
    }

    @Test
    fun aSelectionOver20MbIsRefusedAndTheFormKeepsNoFiles() {
        val (activity, form) = open()
        // 15 MB + 6 MB is 22,020,096 bytes, over the 20,971,520-byte cap for 20 MB. The whole
        // selection is dropped, not trimmed.
        pick(activity, form, document(1, 15L * 1024 * 1024), document(2, 6L * 1024 * 1024))
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.total_file_size_cannot_exceed_20mb)))
        // With no files kept, the label shows the "no" string where a count would go.
        assertEquals(
            activity.getString(R.string.s_file_s_selected, activity.getString(R.string.no)),
            form.layoutUpload.tvSelectedFiles.text.toString()
        )

        send(form, "asha@example.com", "Coins missing", "No coins.")
        AppTestRule.awaitUntil { activity.isFinishing }
        // The ticket is still raised without files, so no upload is recorded.
        assertEquals(0, app.backend.uploadCount())
        assertEquals(1, app.backend.ticketCount())
    }
}
