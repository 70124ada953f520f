/*
 * Reminder banner inflated from layout_notification_permission_reminder. The enable button opens
 * the system notification settings for this app. The close button hides the inflated content and
 * records the dismissal in memory only, so a new instance starts undismissed again.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.dalvovex.earn.money.two.R
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.dalvovex.earn.money.two.databinding.LayoutNotificationPermissionReminderBinding

class NotificationPermissionReminderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    val binding: LayoutNotificationPermissionReminderBinding

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.layout_notification_permission_reminder, this, false)
        addView(rootView)

        // Each lookup throws with the missing resource name, so a layout without these IDs fails
        // at construction.
        val btnNotificationClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.btn_notification_close)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_notification_close))
        val btnNotificationEnable = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btn_notification_enable)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_notification_enable))
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val layout = rootView as ConstraintLayout
        val tempTv1 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.temp_tv1)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.temp_tv1))
        val tempTv2 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.temp_tv2)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.temp_tv2))
        binding = LayoutNotificationPermissionReminderBinding.bind(layout)

        // Opens this app's notification settings, where the user can allow notifications.
        binding.btnNotificationEnable.setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
            // Activity.
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        // This sets the flag before hiding anything, so isDismissed reads true as soon as the
        // click is handled.
        binding.btnNotificationClose.setOnClickListener {
            reminderShown = true
            // Only the inflated child is hidden. This container stays VISIBLE, so callers must
            // check isDismissed rather than this view's visibility.
            binding.root.visibility = View.GONE
        }
    }

    private var reminderShown = false

    /** True once the user has closed the reminder. */
    var isDismissed: Boolean
        get() = reminderShown
        set(value) { reminderShown = value }
}
