/*
 * Shows a support form with email, subject and message fields plus an image attachment, and hands
 * submission to a Koin-injected ContactSupportViewModel. Field errors, loading state, the ticket
 * result and selected files come back as LiveData observed in onCreate, which shows toasts,
 * toggles the send button, updates the upload label and finishes once a ticket is created. Image
 * picking goes through the platform document chooser. onActivityResult gathers the returned URIs,
 * sums their sizes through the content resolver and passes them to the view model only when the
 * total stays within 20 MB.
 */
package com.dalvovex.earn.money.ui.contact_support

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import androidx.core.widget.addTextChangedListener
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityContactSupportBinding
import com.dalvovex.earn.money.utils.MediaFilePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.core.showShortToast
import app.core.singleClickListener
import contactsupport.ContactSupportViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class ContactSupportActivity : AppCompatActivity() {

    private val viewModel: ContactSupportViewModel by viewModel()
    private lateinit var binding: ActivityContactSupportBinding

    /**
     * Built from the activity's result registry at construction and added as a lifecycle observer
     * in init, before onCreate, so it follows the whole lifecycle; onDestroy removes it again.
     */
    private val mediaFilePicker = MediaFilePicker(activityResultRegistry)

    init {
        lifecycle.addObserver(mediaFilePicker)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.emailError.observe(this) { message ->
            showShortToast(this, message)
        }
        viewModel.subjectError.observe(this) { message ->
            showShortToast(this, message)
        }
        viewModel.messageError.observe(this) { message ->
            showShortToast(this, message)
        }
        // Any new file list from the view model shows its count, reveals the remove button and
        // switches the upload title to its change wording.
        viewModel.selectedFiles.observe(this) { files ->
            binding.layoutUpload.tvSelectedFiles.text=getString(R.string.s_file_s_selected,files.size.toString())
            binding.layoutUpload.btnRemoveItems.isVisible = true
            binding.layoutUpload.titleTextView.text=getString(R.string.change_upload_screenshot)
        }
        // The send button stays disabled while a request is running, so repeated taps cannot send
        // the form twice.
        viewModel.isLoading.observe(this) { loading ->
            binding.btnSend.isEnabled = !loading
        }
        // Only failures are reported here; a successful ticket ends the screen through the
        // ticketCreated observer below.
        viewModel.raiseTicketResult.observe(this) { result ->
            if (!result.isSuccessful) showShortToast(this, result.errorMessage)
        }
        viewModel.ticketCreated.observe(this) { created ->
            if (created) {
                finish()
            }
        }

        with(binding) {
           btnBack.singleClickListener { finish() }
            btnSend.singleClickListener {
                // Inside with(binding), this is the binding, so the view model receives the whole
                // form binding and reads the field values itself.
                viewModel.validateForm(this)
            }
            // Undoes an attachment: hides the remove button, clears the view model's files and
            // restores the original upload title.
            layoutUpload.btnRemoveItems.singleClickListener {
                layoutUpload.btnRemoveItems.isVisible = false
                layoutUpload.tvSelectedFiles.text=getString(R.string.no)
                viewModel.attachFiles=null
                layoutUpload.titleTextView.setText(R.string.text_upload_screenshot)
            }

            layoutEmailId.tvTitle.text = getString(R.string.email_address)
            layoutEmailId.tvTitle.setTextColor(
                resources.getColor(
                    R.color.blackTextColor,
                    null
                )
            )
            layoutEmailId.textEntryTextView.hint = getString(R.string.enter_your_email_address)
            // A non-empty email field gets the blue border and its icon; clearing it restores the
            // default background and hides the icon.
            layoutEmailId.textEntryTextView.addTextChangedListener { text ->
                if (!text.isNullOrEmpty()) {
                    layoutEmailId.root.background = resources.getDrawable(
                        R.drawable.blue_border_search,
                        null
                    )
                    layoutEmailId.ivIcon.isVisible = true
                } else {
                    layoutEmailId.root.background = resources.getDrawable(
                        R.drawable.search_back_ground,
                        null
                    )
                    layoutEmailId.ivIcon.isVisible = false
                }
            }

            layoutEmailSubject.tvTitle.text = getString(R.string.subject)
            layoutEmailSubject.tvTitle.setTextColor(
                resources.getColor(
                    R.color.blackTextColor,
                    null
                )
            )
            layoutEmailSubject.textEntryTextView.hint = getString(R.string.enter_subject)
            // Same highlight rule as the email field, applied to the subject row.
            layoutEmailSubject.textEntryTextView.addTextChangedListener { text ->
                if (!text.isNullOrEmpty()) {
                    layoutEmailSubject.root.background = resources.getDrawable(
                        R.drawable.blue_border_search,
                        null
                    )
                    layoutEmailSubject.ivIcon.isVisible = true
                } else {
                    layoutEmailSubject.root.background = resources.getDrawable(
                        R.drawable.search_back_ground,
                        null
                    )
                    layoutEmailSubject.ivIcon.isVisible = false
                }
            }


            layoutEmailBody.tvTitle.text = getString(R.string.tell_us_about_your_issue)
            layoutEmailBody.tvTitle.setTextColor(
                resources.getColor(
                    R.color.blackTextColor,
                    null
                )
            )
            // The message row reuses the shared entry layout but swaps in its multi-line field,
            // whose listener changes only the border because this row shows no icon.
            layoutEmailBody.textEntryTextView.visibility = View.GONE
            layoutEmailBody.textMultiLineEntryTextView.visibility = View.VISIBLE
            layoutEmailBody.textMultiLineEntryTextView.hint = getString(R.string.type_your_message_here)
            layoutEmailBody.textMultiLineEntryTextView.addTextChangedListener { text ->
                if (!text.isNullOrEmpty()) {
                    layoutEmailBody.root.background = resources.getDrawable(
                        R.drawable.blue_border_search,
                        null
                    )
                } else {
                    layoutEmailBody.root.background = resources.getDrawable(
                        R.drawable.search_back_ground,
                        null
                    )
                }
            }

            // Until files are picked, the count placeholder is filled with the no string instead
            // of a number.
            layoutUpload.tvSelectedFiles.text = getString(R.string.s_file_s_selected,getString(R.string.no))
            layoutUpload.root.singleClickListener {
                // The limit of 3 sets maxFileCount, which only decides the local-only extra on the
                // picker intent.
                attachFiles(this@ContactSupportActivity, 3)
            }


        }

    }

    // Opens the system picker for images; the result arrives in onActivityResult with request code 1.
    private fun attachFiles(destination: Activity, maxFileCount: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            // EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices get a
            // single-selection picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && maxFileCount > 1) {
                    putExtra(Intent.EXTRA_LOCAL_ONLY, maxFileCount == 1)
                }
            }
        }
        destination.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1)

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored, so the current attachments stay as
        // they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val mClipData: ClipData? = data?.clipData
            val attachFiles = ArrayList<Uri>()
            // A multiple selection comes back as ClipData, while a single pick may arrive only as
            // data.data; when both are null, the list stays empty and nothing is forwarded.
            when {
                mClipData != null -> {
                    for (i in 0 until mClipData.itemCount) {
                        val item: ClipData.Item = mClipData.getItemAt(i)
                        val uri: Uri = item.uri
                        attachFiles.add(uri)
                    }
                }
                data?.data != null -> {
                    val returnUri: Uri? = data.data
                    if (returnUri != null) {
                        attachFiles.add(returnUri)
                    }
                }
            }

            if (attachFiles.isNotEmpty()) {
                val application = com.dalvovex.earn.money.app.BaseApplication.instance
                val fileSizes = mutableListOf<Double>()

                for (uri in attachFiles) {
                    getFileSizeMb(application, uri)?.let { fileSizes.add(it) }
                }

                // URIs whose size could not be read add nothing to the sum. For example, files of
                // 8, 8 and 6 MB total 22 MB and are rejected with a toast, and exactly 20.0 MB is
                // still accepted.
                val totalSizeMb = fileSizes.sum()

                if (totalSizeMb <= 20) {
                    viewModel.onFilesPicked(attachFiles.toTypedArray())
                } else {
                    val errorMessage = getString(R.string.total_file_size_cannot_exceed_20mb)
                    showShortToast(this, errorMessage)
                }
            }
        }
    }

    /**
     * Reads OpenableColumns.SIZE from the first row of a content-resolver query and returns
     * megabytes, or null if the query throws.
     */
    private fun getFileSizeMb(application: Application, uri: Uri): Double? {
        return try {
            val cursor = application.contentResolver.query(uri, null, null, null, null)
            val columnIndex = cursor?.getColumnIndex(OpenableColumns.SIZE)
            var fileSize: Long = 0

            cursor?.use {
                // When the provider has no size column or the cursor is null, fileSize stays 0 and
                // the file counts as 0 MB.
                if (columnIndex != null && columnIndex != -1) {
                    it.moveToFirst()
                    fileSize = it.getLong(columnIndex)
                    it.close()
                }
            }

            // Converts bytes to binary megabytes, for example 5,242,880 / 1,048,576 = 5.0.
            val fileSizeInMb = fileSize / (1024.0 * 1024.0)
            fileSizeInMb
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver call in init, so the picker is no longer registered on this
        // lifecycle.
        lifecycle.removeObserver(mediaFilePicker)
    }



}
