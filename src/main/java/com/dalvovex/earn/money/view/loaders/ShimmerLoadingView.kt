/*
 * Shows a shimmering skeleton placeholder picked by a LoadingType, which comes from the
 * ShimmerLoadingView styleable attribute when attrs are given. Setting loadingType inflates the
 * matching loader layout as the only child, checks that its required child ids exist, and keeps
 * that root as shimmerLayout. The constructor then ties the shimmer animation to window attachment
 * with one-shot listeners. Because a listener reads shimmerLayout when it fires, the layout held
 * at that moment is the one that starts or stops.
 */
package com.dalvovex.earn.money.view.loaders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.dalvovex.earn.money.two.R
import loading.LoadingType

class ShimmerLoadingView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Root of the current skeleton. It stays null until loadingType is assigned, and init does
     * that only when attrs is non-null.
     */
    private var shimmerLayout: ShimmerFrameLayout? = null

    /**
     * The initial GENERIC value is stored directly and does not run the setter, so no layout is
     * inflated until something assigns this property.
     */
    var loadingType: LoadingType = LoadingType.GENERIC
        set(value) {
            field = value
            // The skeleton of an earlier type goes, so only the new one shows.
            removeAllViews()
            shimmerLayout = when (field) {
                LoadingType.CARD -> {
                    // attachToRoot is false, so inflate returns the layout's own root, which is
                    // cast after addView. A loader layout whose root is not a ShimmerFrameLayout
                    // fails here with ClassCastException.
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_card, this, false)
                    addView(view)
                    (view ?: throw NullPointerException("rootView")) as ShimmerFrameLayout
                }
                LoadingType.DETAILS -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_details, this, false)
                    addView(view)
                    // Each check throws before the cast if the details layout lacks that id, so a
                    // layout edit that drops one fails as soon as this type is set rather than
                    // later.
                    requireChildView(view, R.id.appLogoImageView)
                    requireChildView(view, R.id.offerDescriptionTextView)
                    requireChildView(view, R.id.offerDetailsCard)
                    requireChildView(view, R.id.offerSubTitleTextView)
                    requireChildView(view, R.id.offerTitleTextView)
                    requireChildView(view, R.id.offerTypeChip)
                    requireChildView(view, R.id.offerTypeLottie)
                    requireChildView(view, R.id.priceTextView)
                    requireChildView(view, R.id.subTitleTextView)
                    requireChildView(view, R.id.titleTextView)
                    view as ShimmerFrameLayout
                }
                LoadingType.LIST -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_list, this, false)
                    addView(view)
                    (view ?: throw NullPointerException("rootView")) as ShimmerFrameLayout
                }
                LoadingType.USER_CARD -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_user_card, this, false)
                    addView(view)
                    // The same presence guard applies to the user card layout. The guest card
                    // below checks most of these ids too, but replaces earningPotentialTextView,
                    // text2 and userReferralCode with cvLogin.
                    requireChildView(view, R.id.earningPotentialTextView)
                    requireChildView(view, R.id.rootFlow)
                    requireChildView(view, R.id.row1)
                    requireChildView(view, R.id.row2)
                    requireChildView(view, R.id.row3)
                    requireChildView(view, R.id.row3_1)
                    requireChildView(view, R.id.row3_2)
                    requireChildView(view, R.id.text1)
                    requireChildView(view, R.id.text2)
                    requireChildView(view, R.id.text3)
                    requireChildView(view, R.id.toWalletArrowImg)
                    requireChildView(view, R.id.userNameText)
                    requireChildView(view, R.id.userReferralCode)
                    requireChildView(view, R.id.verifiedImg)
                    requireChildView(view, R.id.walletBalanceTextView)
                    requireChildView(view, R.id.walletLayout)
                    view as ShimmerFrameLayout
                }
                LoadingType.DAILY_REWARDS -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_daily_rewards, this, false)
                    addView(view)
                    requireChildView(view, R.id.extraDescriptionTextView)
                    requireChildView(view, R.id.offerDescriptionTextView)
                    requireChildView(view, R.id.offerDetailsCard)
                    requireChildView(view, R.id.offerSubTitleTextView)
                    requireChildView(view, R.id.offerTitleTextView)
                    view as ShimmerFrameLayout
                }
                LoadingType.TUTORIAL -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_tutorial_card, this, false)
                    addView(view)
                    (view ?: throw NullPointerException("rootView")) as ShimmerFrameLayout
                }
                LoadingType.GUEST_CARD -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_guest_card, this, false)
                    addView(view)
                    requireChildView(view, R.id.cvLogin)
                    requireChildView(view, R.id.rootFlow)
                    requireChildView(view, R.id.row1)
                    requireChildView(view, R.id.row2)
                    requireChildView(view, R.id.row3)
                    requireChildView(view, R.id.row3_1)
                    requireChildView(view, R.id.row3_2)
                    requireChildView(view, R.id.text1)
                    requireChildView(view, R.id.text3)
                    requireChildView(view, R.id.toWalletArrowImg)
                    requireChildView(view, R.id.userNameText)
                    requireChildView(view, R.id.verifiedImg)
                    requireChildView(view, R.id.walletBalanceTextView)
                    requireChildView(view, R.id.walletLayout)
                    view as ShimmerFrameLayout
                }
                // GENERIC and any other type
                else -> {
                    // Uses the same five required ids as DAILY_REWARDS, but inflates a different
                    // layout.
                    val view = LayoutInflater.from(context).inflate(R.layout.loader_generic, this, false)
                    addView(view)
                    requireChildView(view, R.id.extraDescriptionTextView)
                    requireChildView(view, R.id.offerDescriptionTextView)
                    requireChildView(view, R.id.offerDetailsCard)
                    requireChildView(view, R.id.offerSubTitleTextView)
                    requireChildView(view, R.id.offerTitleTextView)
                    view as ShimmerFrameLayout
                }
            }
        }

    init {
        attrs?.let {
            // The styleable is read at index 0 and the int is used as an ordinal into
            // LoadingType.values(). With no value set it falls back to the first constant, and a
            // number past the last constant throws ArrayIndexOutOfBoundsException.
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerLoadingView)
            // Assigning through the property runs the setter, which inflates the layout and fills
            // shimmerLayout before the attach logic below reads it.
            loadingType = LoadingType.values()[a.getInt(0, 0)]
            // recycle releases the TypedArray after its single read, so it must not be touched
            // afterwards.
            a.recycle()
        }

        // When not attached, any shimmer is stopped at once. Otherwise a listener stops it on the
        // first detach and then unregisters itself.
        if (!isAttachedToWindow()) {
            shimmerLayout?.stopShimmer()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    shimmerLayout?.stopShimmer()
                }
            })
        }

        // When not attached yet, the start is deferred to the first attach. That listener removes
        // itself, so a later detach and re-attach does not restart the shimmer through it.
        if (isAttachedToWindow()) {
            shimmerLayout?.startShimmer()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    shimmerLayout?.startShimmer()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    // Fails the same way a generated view binding does when a required child is absent
    private fun requireChildView(root: View, id: Int) {
        if (ViewBindings.findChildViewById<View>(root, id) == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
    }
}
