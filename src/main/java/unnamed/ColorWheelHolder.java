/*
 * Pairs a ColorWheelView with a GradientDrawable in one object whose two final fields are set only
 * through the constructor.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

import com.github.drabetra.unchained.customview.ColorWheelView;

public final class ColorWheelHolder {
    public final GradientDrawable drawable;
    public final ColorWheelView wheel;
    public ColorWheelHolder(ColorWheelView colorWheelView, GradientDrawable gradientDrawable) {
        this.wheel = colorWheelView;
        this.drawable = gradientDrawable;
    }
}
