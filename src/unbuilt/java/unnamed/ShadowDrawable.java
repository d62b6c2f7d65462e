/*
 * Shadow padding helpers for drawables: with corner padding the result adds (1 − cos 45°), about
 * 0.293, times the corner radius to the shadow size; the padded variant first multiplies the
 * shadow size by 1.5.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));

    public static float lerpShadow(final float shadowSize, final float cornerRadius, final boolean addCornerPadding) {
        if (addCornerPadding) {
            return (float) ((1.0 - ShadowDrawable.COS_45) * cornerRadius + shadowSize);
        }
        return shadowSize;
    }

    public static float lerpShadowPadded(final float shadowSize, final float cornerRadius, final boolean addCornerPadding) {
        if (addCornerPadding) {
            // For example, shadow 4 and radius 10 give 8.93 here, against 6.93 from lerpShadow.
            return (float) ((1.0 - ShadowDrawable.COS_45) * cornerRadius + shadowSize * 1.5f);
        }
        return shadowSize * 1.5f;
    }
}
