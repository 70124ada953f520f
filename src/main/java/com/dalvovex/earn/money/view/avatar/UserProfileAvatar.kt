/*
 * A round avatar that shows either a drawable or initials derived from a name. The init block
 * inflates the layout and checks that both child views exist. If one is missing, it throws with
 * that view's resource name; otherwise it creates the binding that the setters use. setImage hides
 * the initials and setName clears the image, so each call replaces what the other showed.
 */
package com.dalvovex.earn.money.view.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.imageview.ShapeableImageView
import com.dalvovex.earn.money.two.R
import app.ui.ViewFinder
import com.dalvovex.earn.money.two.databinding.UserProfileAvatarBinding

class UserProfileAvatar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding: UserProfileAvatarBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.user_profile_avatar, this, false)
        addView(view)
        // Tracks which ID is being checked so the exception names the view that failed; the text
        // view is looked up only once the image view has been found.
        var missingId = R.id.nonLoggedInImageView
        val nonLoggedInImageView =
            ViewFinder.findChildViewById(view, R.id.nonLoggedInImageView) as ShapeableImageView?
        val userNameTextView =
            if (nonLoggedInImageView != null) {
                missingId = R.id.userNameTextView
                ViewFinder.findChildViewById(view, R.id.userNameTextView) as AppCompatTextView?
            } else {
                null
            }
        if (nonLoggedInImageView == null || userNameTextView == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = UserProfileAvatarBinding.bind(view)
    }

    fun setBackgroundColorOfView(color: Int) {
        binding.nonLoggedInImageView.setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun setImage(@DrawableRes res: Int) {
        binding.userNameTextView.isVisible = false
        binding.nonLoggedInImageView.setImageResource(res)
    }

    fun setName(name: String) {
        binding.userNameTextView.isVisible = true
        // Shows initials of the first and last word, or the first two characters
        binding.userNameTextView.text =
            if (name.length <= 2) {
                name
            } else if (name.contains(" ")) {
                // Splits on single spaces, so "John Smith" gives "JS". A leading space makes the
                // first token empty, so its [0] throws and the fallback below runs.
                runCatching {
                    val tokens = name.split(" ")
                    "${tokens.first()[0]}${tokens.last()[0]}"
                }
                    .getOrElse {
                        runCatching {
                            // Reached for names such as "   ", which trim to empty and get "GU";
                            // for " ab c" the first two characters, " a", are used instead.
                            if (name.trim().isEmpty()) {
                                "GU"
                            } else {
                                name.substring(0, 2)
                            }
                        }
                            .getOrDefault(name)
                    }
            } else {
                name.substring(0, 2)
            }
        binding.nonLoggedInImageView.setImageDrawable(null)
    }
}
