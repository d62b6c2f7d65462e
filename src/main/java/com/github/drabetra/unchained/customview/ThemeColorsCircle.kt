/*
 * Paints three pie wedges, one per colour property, filling the view's bounds. Each setter
 * invalidates, so a new colour is drawn on the next frame.
 */
package com.github.drabetra.unchained.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A circle in a theme's three colours: the top half, the bottom left and the bottom right quarter. */
class ThemeColorsCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused by every onDraw, so drawing allocates nothing.
     */
    private val bounds = RectF()

    var topColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }
    var bottomLeftColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }
    var bottomRightColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The bounds are the whole view, so a view that is not square draws an oval.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // angles go clockwise from three o'clock
        drawSlice(canvas, topColor, 180f, 180f)
        // 0 to 90 covers three to six o'clock; the next call takes 90 to 180, six to nine.
        drawSlice(canvas, bottomRightColor, 0f, 90f)
        drawSlice(canvas, bottomLeftColor, 90f, 90f)
    }

    private fun drawSlice(canvas: Canvas, color: Int, start: Float, sweep: Float) {
        paint.color = color
        canvas.drawArc(bounds, start, sweep, true, paint)
    }
}
