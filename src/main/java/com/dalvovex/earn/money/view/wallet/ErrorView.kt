package com.dalvovex.earn.money.view.wallet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

/**
 * The error state shown in place of a screen's content: an animation or an image, a title, a
 * description and one action button. A 0 lottie or image hides that part.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface RetryListener {
        fun onRetry()
    }

    fun interface ErrorViewCallback {
        fun onAction()
    }

    /** For screens that handle an error view's action themselves. */
    interface Callback {
        fun onErrorAction()
    }

    private val lottieView = LottieAnimationView(context)
    private val imageView = ImageView(context)
    private val titleView = TextView(context)
    private val descView = TextView(context)
    private val actionButton = Button(context)

    var lottie: Int = 0
        @JvmName("assignLottie") set(value) {
            field = value
            lottieView.visibility = if (value == 0) View.GONE else View.VISIBLE
            if (value != 0) {
                lottieView.setAnimation(value)
                lottieView.playAnimation()
            }
        }

    var image: Int = 0
        @JvmName("assignImage") set(value) {
            field = value
            imageView.visibility = if (value == 0) View.GONE else View.VISIBLE
            if (value != 0) imageView.setImageResource(value)
        }

    var errorTitle: CharSequence
        get() = titleView.text
        @JvmName("assignErrorTitle") set(value) { titleView.text = value }

    var errorDesc: CharSequence
        get() = descView.text
        @JvmName("assignErrorDesc") set(value) { descView.text = value }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView.gravity = Gravity.CENTER
        descView.gravity = Gravity.CENTER
        listOf(lottieView, imageView, titleView, descView, actionButton).forEach { addView(it) }
        lottieView.visibility = View.GONE
        imageView.visibility = View.GONE
        actionButton.visibility = View.GONE
    }

    fun setLottie(res: Int) { lottie = res }

    fun setImage(res: Int) { image = res }

    fun setErrorTitle(title: CharSequence) { errorTitle = title }

    fun setErrorDesc(desc: CharSequence) { errorDesc = desc }

    /** Shows the button with [text]; an empty text or a null listener hides it. */
    fun setButton(text: String, listener: RetryListener?) {
        actionButton.text = text
        actionButton.visibility = if (text.isEmpty() || listener == null) View.GONE else View.VISIBLE
        actionButton.setOnClickListener { listener?.onRetry() }
    }

    /** Replaces the button's action, keeping its text. */
    fun setActionButton(callback: ErrorViewCallback) {
        actionButton.visibility = View.VISIBLE
        actionButton.setOnClickListener { callback.onAction() }
    }
}
