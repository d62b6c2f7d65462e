/*
 * Shrinks a bottom container in response to a progress value and animates it back afterwards.
 * updateProgress passes progress through the inherited interpolator, turns it into a shrink along
 * each axis capped by two dimension resources read once in the constructor, and keeps the view's
 * bottom edge fixed. For a ViewGroup, each child's vertical scale is corrected so children keep
 * the container's horizontal proportion. createRestoreAnimator returns an AnimatorSet that brings
 * the view and its children back to scale 1.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.github.drabetra.unchained.R;

public final class BottomContainerBackAnimator extends BackAnimatorBase {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimator(final View view) {
        super(view);
        final Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final AnimatorSet createRestoreAnimator() {
        final AnimatorSet set = new AnimatorSet();
        final View view = this.view;
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, new float[] { 1.0f }), ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[] { 1.0f }));
        // Children only get SCALE_Y restored, because updateProgress only changes their vertical
        // scale.
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                set.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[] { 1.0f }));
            }
        }
        set.setInterpolator(new SimpleInterpolator(1));
        return set;
    }

    public final void updateProgress(final float progress) {
        final float interpolation = this.interpolator.getInterpolation(progress);
        final View view = this.view;
        final float width = (float) view.getWidth();
        final float height = (float) view.getHeight();
        // A zero width or height would divide by zero below, so nothing changes until the view has
        // a size.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // Distances become fractions of the size: a 100 px maximum on a 400 px wide view allows a
        // shrink of 0.25, so scaleX reaches 0.75 at full interpolated progress.
        final float maxShrinkX = this.maxScaleXDistance / width;
        final float maxShrinkY = this.maxScaleYDistance / height;
        final float shrinkX = Interpolation.lerp(0.0f, maxShrinkX, interpolation);
        final float shrinkY = Interpolation.lerp(0.0f, maxShrinkY, interpolation);
        final float scaleX = 1.0f - shrinkX;
        final float scaleY = 1.0f - shrinkY;
        // The NaN checks keep a NaN from the interpolator or the math out of the view properties.
        if (Float.isNaN(scaleX)) {
            return;
        }
        if (Float.isNaN(scaleY)) {
            return;
        }
        view.setScaleX(scaleX);
        // Pivot at the full height keeps the bottom edge in place while the view shrinks toward
        // it.
        view.setPivotY(height);
        view.setScaleY(scaleY);
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                final View child = viewGroup.getChildAt(i);
                // Minus the child's top is the parent's top edge in the child's own coordinates,
                // so the child scales from there.
                child.setPivotY((float) (-child.getTop()));
                float childScaleY;
                if (scaleY != 0.0f) {
                    // Dividing by the parent's scaleY makes the child's net vertical scale equal
                    // scaleX: 0.75 / 0.9 ≈ 0.833, and 0.833 × 0.9 = 0.75.
                    childScaleY = scaleX / scaleY;
                }
                else {
                    childScaleY = 1.0f;
                }
                child.setScaleY(childScaleY);
            }
        }
    }
}
