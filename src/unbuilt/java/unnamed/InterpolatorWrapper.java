/*
 * Interpolator that reads the host's interpolator field on every call, so replacing that field
 * changes this wrapper's curve.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class InterpolatorWrapper implements Interpolator {
    public final InterpolatorHost host;

    public InterpolatorWrapper(InterpolatorHost host) {
        super();
        this.host = host;
    }

    @Override
    public final float getInterpolation(final float input) {
        return this.host.interpolator.getInterpolation(input);
    }
}
