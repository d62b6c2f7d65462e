/*
 * Orders accessibility nodes by their on-screen bounds: top, then left, then bottom, then right,
 * with horizontal comparisons reversed for right-to-left layouts. The two Rect fields are refilled
 * on every call instead of being allocated, so one instance should only sort on one thread at a
 * time.
 */
package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Comparator;

public final class ScreenBoundsComparator implements Comparator {

  public final NodeFilter filter;
  public final boolean isRtl;
  public final Rect firstBounds;
  public final Rect secondBounds;

  public ScreenBoundsComparator(boolean isRtl, NodeFilter filter) {
    this.firstBounds = new Rect();
    this.secondBounds = new Rect();
    this.isRtl = isRtl;
    this.filter = filter;
  }

  public int compare(Object lhs, Object rhs) {
    // Fails with a NullPointerException at once if filter is null.
    this.filter.getClass();
    AccessibilityNodeInfo firstInfo = ((AccessibilityNodeWrapper) lhs).info;
    Rect first = this.firstBounds;
    firstInfo.getBoundsInScreen(first);
    AccessibilityNodeInfo secondInfo = ((AccessibilityNodeWrapper) rhs).info;
    Rect second = this.secondBounds;
    secondInfo.getBoundsInScreen(second);
    boolean rtl = this.isRtl;
    // With equal tops and lefts of 10 and 20 the result is -1 left-to-right but 1 right-to-left,
    // so the node further right comes first in RTL; identical bounds give 0.
    return first.top < second.top
        ? -1
        : (first.top > second.top
            ? 1
            : (first.left < second.left
                ? (rtl ^ true ? -1 : 1)
                : (first.left > second.left
                    ? (rtl ? -1 : 1)
                    : (first.bottom < second.bottom
                        ? -1
                        : (first.bottom > second.bottom
                            ? 1
                            : (first.right < second.right
                                ? (rtl ^ true ? -1 : 1)
                                : (first.right > second.right ? (rtl ? -1 : 1) : 0)))))));
  }
}
