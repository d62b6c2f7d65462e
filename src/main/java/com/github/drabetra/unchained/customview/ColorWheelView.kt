/*
 * Draws a disc shaded from a sweep of hues under a white-to-transparent radial layer, rebuilt
 * whenever the size changes. A touch inside the disc is read back in polar form: the angle gives
 * the hue and the distance over the radius gives the saturation, with the value fixed at 1. When
 * the finger lifts, the colour goes to onColorPicked.
 */
package com.github.drabetra.unchained.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * A colour wheel: the hue goes round the circle and the saturation grows from the white centre
 * out. Lifting the finger inside the circle picks the colour under it.
 */
class ColorWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var onColorPicked: ((Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius get() = min(width, height) / 2f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // it runs 0 to 6, giving hues 0, 60, ..., 300 and then 360 % 360 = 0, so red closes the
        // sweep at three o'clock without a seam.
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        val hue = SweepGradient(w / 2f, h / 2f, hues, null)
        // Its radius, min(w, h) / 2, is the same one that onDraw and onTouchEvent use through
        // radius.
        val white = RadialGradient(w / 2f, h / 2f, min(w, h) / 2f, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        paint.shader = ComposeShader(hue, white, PorterDuff.Mode.SRC_OVER)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        val distance = hypot(dx, dy)
        // Returning false on a DOWN outside the disc means the view receives nothing more of that
        // gesture; a lift outside the disc picks nothing.
        if (distance > radius) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // clockwise from three o'clock, like the sweep gradient
            val hue = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() + 360f) % 360f
            // Example: a touch straight below the centre, halfway out, gives atan2 = 90 degrees,
            // so hue 90 and saturation 0.5.
            onColorPicked?.invoke(Color.HSVToColor(floatArrayOf(hue, distance / radius, 1f)))
            // performClick runs any click listener and sends the accessibility click event.
            performClick()
        }
        return true
    }
}
