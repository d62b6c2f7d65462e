/*
 * Android interpolator that eases out: output climbs quickly and levels off, mapping 0 to 0 and 1
 * to 1. Every type value takes the same branch.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    public final int type;

    public QuinticEaseOutInterpolator(int type) {
        this.type = type;
    }

    @Override
    public final float getInterpolation(float value) {
        switch (type) {
            default:
                {
                    // (t - 1)^5 + 1
                    float shifted = value - 1.0F;
                    // For example, 0.5 gives (−0.5)^5 + 1 = 0.96875.
                    return shifted * shifted * shifted * shifted * shifted + 1.0F;
                }
        }
    }
}
