/*
 * Scales a view in response to back-gesture progress, anchored to the side it is aligned to. The
 * constructor reads three maximum scale distances in pixels from resources. applyBackProgress
 * interpolates the progress with the inherited interpolator, turns those distances into scale
 * fractions of the current size, and applies them around a pivot on the aligned edge. For a
 * ViewGroup, each child is then rescaled around the container's opposite edge and top.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.github.drabetra.unchained.R;

public final class BackProgressScaleHelper extends BackAnimatorBase {
    public final float maxScaleXDistanceGrow;
    public final float maxScaleXDistanceShrink;
    public final float maxScaleYDistance;

    public BackProgressScaleHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxScaleXDistanceShrink = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.maxScaleXDistanceGrow = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void applyBackProgress(float progress, boolean fromLeft, int gravity) {
        float interpolation = this.interpolator.getInterpolation(progress);
        View view = this.view;
        boolean alignedLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT;
        // The view grows horizontally when the gesture starts from the same side the view is
        // aligned to, and shrinks otherwise.
        boolean grows = fromLeft == alignedLeft;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float width = viewWidth;
        // Nothing is scaled until the view has a positive width and height, which also keeps the
        // divisions below from dividing by zero.
        if (width > 0.0f) {
            float height = viewHeight;
            if (height > 0.0f) {
                // Distances become fractions of the size: a grow distance of 24 on a
                // 300-pixel-wide view gives 0.08, so an interpolated value of 1 reaches scaleX
                // 1.08.
                float shrinkX = this.maxScaleXDistanceShrink / width;
                float deltaX = this.maxScaleXDistanceGrow / width;
                float deltaY = this.maxScaleYDistance / height;
                // Pivoting on the aligned edge keeps that edge fixed while the opposite edge
                // moves.
                view.setPivotX(alignedLeft ? 0.0f : width);
                if (!grows) {
                    deltaX = -shrinkX;
                }
                float scaleDelta = AnimationUtils.lerp(0.0f, deltaX, interpolation);
                float scaleX = scaleDelta + 1.0f;
                // Height only shrinks, by up to deltaY, whichever way the width goes.
                float scaleY = 1.0f - AnimationUtils.lerp(0.0f, deltaY, interpolation);
                if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
                    view.setScaleX(scaleX);
                    view.setScaleY(scaleY);
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        int i = 0;
                        // Counter-scale children against the container's scale
                        while (i < viewGroup.getChildCount()) {
                            View child = viewGroup.getChildAt(i);
                            float pivotX;
                            if (alignedLeft) {
                                // The child pivot is the container's right edge in child
                                // coordinates when left-aligned, since width minus right equals
                                // minus left, and the container's left edge otherwise.
                                pivotX = (viewWidth - child.getRight()) + child.getWidth();
                            } else {
                                pivotX = -child.getLeft();
                            }
                            child.setPivotX(pivotX);
                            child.setPivotY(-child.getTop());
                            float childScaleX;
                            // When growing, children get 1 - scaleDelta horizontally; with scaleX
                            // 1.08 that is 0.92, so their combined width stays close to the
                            // original.
                            if (grows) {
                                childScaleX = 1.0f - scaleDelta;
                            } else {
                                childScaleX = 1.0f;
                            }
                            float childScaleY;
                            // Guards the division; childScaleY ties the child's vertical scale to
                            // the container's scaleX/scaleY ratio.
                            if (scaleY != 0.0f) {
                                childScaleY = scaleX / scaleY * childScaleX;
                            } else {
                                childScaleY = 1.0f;
                            }
                            if (!Float.isNaN(childScaleX) && !Float.isNaN(childScaleY)) {
                                child.setScaleX(childScaleX);
                                child.setScaleY(childScaleY);
                            }
                            i++;
                        }
                    }
                }
            }
        }
    }
}
