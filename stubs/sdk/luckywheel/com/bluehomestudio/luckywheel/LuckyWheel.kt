// Stands for the LuckyWheel spin-wheel view library (com.bluehomestudio.luckywheel), which no
// served repository offers. Only what the app calls: wheel items, rotate to a target slice, and the
// "reached target" listener. The pointer is at the top; slices are drawn clockwise from it.
package com.bluehomestudio.luckywheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class LuckyWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val items = ArrayList<WheelItem>()
    private var listener: OnLuckyWheelReachTheTarget? = null
    private var animator: ValueAnimator? = null

    /** Current turn of the wheel in degrees, clockwise. */
    private var wheelRotation = 0f

    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 14f * resources.displayMetrics.scaledDensity
    }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()
    private val pointer = Path()

    /** Replaces the slices; slice 1 starts at the pointer. */
    fun addWheelItems(wheelItems: List<WheelItem>) {
        items.clear()
        items.addAll(wheelItems)
        invalidate()
    }

    fun setLuckyWheelReachTheTarget(onLuckyWheelReachTheTarget: OnLuckyWheelReachTheTarget?) {
        listener = onLuckyWheelReachTheTarget
    }

    /**
     * Spins a few full turns and stops with slice [number] (1-based) under the pointer, then tells
     * the listener. Numbers outside 1..items are ignored.
     */
    fun rotateWheelTo(number: Int) {
        if (number < 1 || number > items.size) return
        val sweep = 360f / items.size
        // Slice n spans [(n-1)*sweep, n*sweep) clockwise from the pointer before any turn; its
        // middle comes under the pointer when the wheel has turned back by that angle.
        val stopAt = (360f - ((number - 1) * sweep + sweep / 2)) % 360f
        val start = wheelRotation % 360f
        var delta = stopAt - start
        if (delta < 0) delta += 360f
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, start + FULL_TURNS * 360f + delta).apply {
            duration = SPIN_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                wheelRotation = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    wheelRotation %= 360f
                    if (!cancelled) listener?.onReachTarget()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val radius = size / 2f
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweep = 360f / items.size

        canvas.save()
        canvas.rotate(wheelRotation, cx, cy)
        items.forEachIndexed { i, item ->
            // -90 puts angle 0 at the top, under the pointer.
            val startAngle = -90f + i * sweep
            slicePaint.color = item.color
            canvas.drawArc(oval, startAngle, sweep, true, slicePaint)
            val mid = Math.toRadians((startAngle + sweep / 2).toDouble())
            item.bitmap?.let { bmp ->
                val r = radius * 0.72f
                val side = radius * 0.18f
                val bx = cx + (r * cos(mid)).toFloat()
                val by = cy + (r * sin(mid)).toFloat()
                canvas.drawBitmap(bmp, null, RectF(bx - side / 2, by - side / 2, bx + side / 2, by + side / 2), null)
            }
            item.text?.let { label ->
                val r = radius * 0.45f
                val tx = cx + (r * cos(mid)).toFloat()
                val ty = cy + (r * sin(mid)).toFloat() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(label, tx, ty, textPaint)
            }
        }
        canvas.restore()

        val half = radius * 0.08f
        pointer.reset()
        pointer.moveTo(cx - half, cy - radius)
        pointer.lineTo(cx + half, cy - radius)
        pointer.lineTo(cx, cy - radius + 2 * half)
        pointer.close()
        canvas.drawPath(pointer, pointerPaint)
    }

    private companion object {
        const val FULL_TURNS = 5
        const val SPIN_DURATION_MS = 4000L
    }
}
