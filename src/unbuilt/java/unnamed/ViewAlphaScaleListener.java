/*
 * Animator update listener that writes each animated value to the holder's view, as alpha in mode
 * 0 and as scale in any other mode.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAlphaScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ViewHolder holder;

    public ViewAlphaScaleListener(ViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewHolderBase holder = this.holder;
        // Both branches cast the animated value to Float, so the animator must produce floats or
        // the update throws ClassCastException.
        switch (mode) {
            case 0:
                {
                    // Fade the view.
                    float alpha = (Float) valueAnimator.getAnimatedValue();
                    holder.view.setAlpha(alpha);
                    return;
                }
            default:
                {
                    // Scale the view evenly on both axes.
                    float scale = (Float) valueAnimator.getAnimatedValue();
                    View view = holder.view;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return;
                }
        }
    }
}
