/*
 * Ten digit keys and a delete key forward taps to a listener that can be swapped. The keypad sends
 * single-character strings and never builds a number itself, so any accumulated input lives with
 * the listener. The listener can be set or cleared at any time after construction because each
 * click reads the field at the moment of the tap. Key views are looked up once in init, and their
 * click listeners are bound there.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.two.R
import app.language.LanguageListener

/**
 * Keypad inflated from layout_numeric_keypad. A digit key passes its digit to
 * keypadCallback.onLanguageSelected, the delete key calls keypadCallback.onDismiss.
 */
class NumericKeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Read at each tap. While it is null, taps on every key are ignored because the calls are safe
     * calls.
     */
    var keypadCallback: LanguageListener? = null

    /**
     * Same as assigning keypadCallback directly. Passing null detaches the keypad from its
     * listener.
     */
    fun setNumericKeypadCallback(callback: LanguageListener?) {
        keypadCallback = callback
    }

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching and then added, so its root is this
        // FrameLayout's single child with FrameLayout layout params.
        val rootView = inflater.inflate(R.layout.layout_numeric_keypad, this, false)
        addView(rootView)
        // Look up the keypad views; a missing one fails the inflation
        val deleteButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.deleteButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.deleteButton))
        val eightButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.eightButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.eightButton))
        // These two lookups only assert that the views exist; no listener is attached to them.
        val emptyButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.emptyButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.emptyButton))
        val fiveButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.fiveButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.fiveButton))
        val flow = ViewBindings.findChildViewById<Flow>(rootView, R.id.flowKeypad)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.flowKeypad))
        val fourButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.fourButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.fourButton))
        val nineButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.nineButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nineButton))
        val oneButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.oneButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.oneButton))
        val sevenButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.sevenButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.sevenButton))
        val sixButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.sixButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.sixButton))
        val threeButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.threeButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.threeButton))
        val twoButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.twoButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.twoButton))
        val zeroButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.zeroButton)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.zeroButton))
        // The list order sets each key's output: the index in this list is the digit sent. For
        // example, sevenButton is at index 7 and sends "7". Reordering the list changes what each
        // key types.
        listOf(
            zeroButton, oneButton, twoButton, threeButton, fourButton,
            fiveButton, sixButton, sevenButton, eightButton, nineButton
        ).forEachIndexed { digit, button ->
            button.setOnClickListener { keypadCallback?.onLanguageSelected(digit.toString()) }
        }
        // Delete always calls onDismiss with no argument; removing a character is left to the
        // listener.
        deleteButton.setOnClickListener { keypadCallback?.onDismiss() }
    }

    companion object{
        const val DEFAULT_KEY: Int = 0
    }
}
