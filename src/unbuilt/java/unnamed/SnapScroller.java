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
        // Time per pixel shrinks as density rises: 160 dpi gives 0.625 and 480 dpi about 0.208.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int i) {
        // Caps every scroll at 100, however far away the target is.
        return Math.min(100, super.calculateTimeForScrolling(i));
    }

    @Override
    public final void onTargetFound(View view, Action action) {
        SnapHelperHolder helper = this.snapHelper;
        int[] calculateDistanceToFinalSnap = helper.calculateDistanceToFinalSnap(helper.recyclerView.getLayoutManager(), view);
        int i = calculateDistanceToFinalSnap[0];
        int i2 = calculateDistanceToFinalSnap[1];
        // Uses the longer axis. A capped 100 becomes ceil(100 / 0.3356) = 298.
        int ceil = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(i), Math.abs(i2))) / 0.3356d);
        // When the time is zero or less, the action is left untouched.
        if (ceil > 0) {
            action.dx = i;
            action.dy = i2;
            action.time = ceil;
            action.interpolator = this.interpolator;
            action.changeAction = true;
        }
    }
}
