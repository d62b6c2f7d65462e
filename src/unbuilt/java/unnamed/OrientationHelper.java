/*
 * Abstract base for layout arithmetic along one orientation, with subclasses supplying every
 * measurement and child operation. createHelper returns an OrientationHelperImpl with variant 0
 * for horizontal and 1 for vertical layouts. The two shared fields are typed Object because the
 * three constructors fill them with different kinds of values. startOffset holds a recorded start
 * value that getTotalSpaceChange measures against.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    public final Object layoutManager;
    public int startOffset;
    public final Object tempRect;

    public OrientationHelper(androidx.recyclerview.widget.a layoutManager) {
        // Integer.MIN_VALUE marks that no start value has been recorded yet.
        this.startOffset = Integer.MIN_VALUE;
        this.tempRect = new Rect();
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper createHelper(androidx.recyclerview.widget.a layoutManager, int orientation) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return new OrientationHelperImpl(layoutManager, 0);
        }
        if (orientation == RecyclerView.VERTICAL) {
            return new OrientationHelperImpl(layoutManager, 1);
        }
        // Any orientation other than the two RecyclerView constants logs an error and yields null,
        // so callers must check the result.
        Logger.error("invalid orientation");
        return null;
    }

    public int getTotalSpaceChange() {
        // Before a start value is recorded the change is 0; otherwise, for example, startOffset
        // 100 and getEndBoundary 250 give 150.
        if (Integer.MIN_VALUE == this.startOffset) {
            return 0;
        }
        return getEndBoundary() - this.startOffset;
    }

    public abstract void addChild(Database database);

    public abstract CheckResult createChildTracker(Database database);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndBoundary();

    public abstract int getEndPadding();

    public abstract int getStartAfterPadding();

    public abstract int getStartPadding();

    public abstract int getTotalSpace();

    public abstract int getTotalSpaceInOther(View view);

    public abstract int getTransformedStart(View view);

    public abstract void layoutChild(Database database);

    public abstract void measureChild(Database database);

    public abstract void offsetChildren(Database database);

    public abstract void offsetChildrenInOther(Database database);

    public abstract void removeChild(Database database);

    public abstract void setOffset(int i);

    /**
     * Reuses the two Object fields to hold strings, with startOffset taken exactly as given.
     */
    public OrientationHelper(int i, String str, String str2) {
        this.startOffset = i;
        this.layoutManager = str;
        this.tempRect = str2;
    }

    /**
     * Starts at 0 rather than the sentinel, so getTotalSpaceChange returns getEndBoundary()
     * unchanged until startOffset is changed.
     */
    public OrientationHelper(LayoutHelper layoutHelper) {
        this.startOffset = 0;
        this.tempRect = new TempRect();
        this.layoutManager = layoutHelper;
    }
}
