/*
 * Smooth scroller that snaps onto a found target. Speed is 100 divided by the screen density, and
 * scroll time is capped at 100. On finding the target, it asks the snap helper for the remaining
 * distance and stretches the time by dividing by 0.3356. The action is updated only when that time
 * is positive.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class SnapScroller extends SmoothScroller {
    public final SnapHelperHolder snapHelper;

    public SnapScroller(SnapHelperHolder snapHelper, Context context) {
        super(context);
        this.snapHelper = snapHelper;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: at densityDpi 400 this gives 0.25.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int dx) {
        return Math.min(100, super.calculateTimeForScrolling(dx));
    }

    @Override
    public final void onTargetFound(View view, Action action) {
        SnapHelperHolder helper = this.snapHelper;
        int[] snapDistances = helper.calculateDistanceToFinalSnap(helper.recyclerView.getLayoutManager(), view);
        int dx = snapDistances[0];
        int dy = snapDistances[1];
        // Example: dx 300 and dy 0 give a time capped at 100, and 100 / 0.3356 ≈ 297.97 rounds up
        // to 298.
        int time = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356d);
        // If the time comes out as 0, the action is left untouched.
        if (time > 0) {
            action.dx = dx;
            action.dy = dy;
            action.time = time;
            action.interpolator = this.interpolator;
            action.changeAction = true;
        }
    }
}
