/*
 * Tracks which bounds edges change for view holders whose flags share a bit with 519. Appearance
 * records an edge bitmask per holder, and endTransition drops it. beginTransition and
 * endTransition raise and lower a count on every record held by the shared TransitionHost.
 * applyBounds walks the holders and the records, and it throws if a record still has pending
 * entries. When a counter falls from positive to zero with pending entries, endTransition throws
 * the same way.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChangeBoundsAnimator extends BaseTransitionListener {
    /**
     * Maps a view holder to its edge bitmask; entries are added in Appearance and removed in
     * endTransition.
     */
    public final HashMap changedFlags;
    public final TransitionHost transitionHost;

    public ChangeBoundsAnimator(TransitionHost transitionHost) {
        this.transitionHost = transitionHost;
        this.changedFlags = new HashMap();
    }

    @Override
    public final TransitionValues Appearance(ViewHolder viewHolder, TransitionValues transitionValues) {
        // Holders whose flags share no bit with 519 are left out of the map and get no edge
        // tracking.
        if ((viewHolder.state.getFlags() & 519) != 0) {
            Bounds bounds = (Bounds) transitionValues.startBounds;
            Bounds bounds2 = (Bounds) transitionValues.endBounds;
            // one bit per changed edge: 1 left, 2 top, 4 right, 8 bottom
            int changedEdges = bounds.left == bounds2.left ? 0 : 1;
            if (bounds.top != bounds2.top) {
                changedEdges |= 2;
            }
            if (bounds.right != bounds2.right) {
                changedEdges |= 4;
            }
            if (bounds.bottom != bounds2.bottom) {
                changedEdges |= 8;
            }
            // Example: start (0, 0, 100, 50) and end (0, 10, 100, 80) differ in top and bottom,
            // giving 2 | 8 = 10.
            this.changedFlags.put(viewHolder, Integer.valueOf(changedEdges));
        }
        return transitionValues;
    }

    @Override
    public final Insets applyBounds(Insets insets, List list) {
        ArrayList list2 = this.transitionHost.records;
        RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        // The walk runs from the end of the list, so for a shared edge the value from the earliest
        // holder is written last and wins.
        for (int i = list.size() - 1; -1 < i; i--) {
            ViewHolder viewHolder = (ViewHolder) list.get(i);
            Integer num = (Integer) this.changedFlags.get(viewHolder);
            if (num != null) {
                int intValue = num.intValue();
                float value = viewHolder.state.getValue();
                // With mask 10, only top and bottom take the holder's state value; left and right
                // stay 1.0.
                if ((intValue & 1) != 0) {
                    rectF.left = value;
                }
                if ((intValue & 2) != 0) {
                    rectF.top = value;
                }
                if ((intValue & 4) != 0) {
                    rectF.right = value;
                }
                if ((intValue & 8) != 0) {
                    rectF.bottom = value;
                }
            }
        }
        Bounds.combine(insets.impl.getInsets(519), insets.impl.getInsets(64));
        int lastIndex = list2.size() - 1;
        while (true) {
            // The method returns insets only after every record has been checked without finding
            // pending entries.
            if (-1 >= lastIndex) {
                return insets;
            }
            ArrayList list3 = ((TransitionCounter) list2.get(lastIndex)).pending;
            int lastIndex2 = list3.size() - 1;
            if (-1 < lastIndex2) {
                // The first record from the end with a non-empty pending list makes this throw.
                throw HashCombiner.createException(list3, lastIndex2);
            }
            lastIndex--;
        }
    }

    @Override
    public final void beginTransition(ViewHolder viewHolder) {
        ArrayList records = this.transitionHost.records;
        // Uses the same 519 mask as Appearance and endTransition, so increments and decrements
        // apply to the same holders.
        if ((viewHolder.state.getFlags() & 519) != 0) {
            for (int lastIndex = records.size() - 1; -1 < lastIndex; lastIndex--) {
                TransitionCounter transitionCounter = (TransitionCounter) records.get(lastIndex);
                // Every record is counted once per transition that starts.
                transitionCounter.count = transitionCounter.count + 1;
            }
        }
    }

    @Override
    public final void endTransition(ViewHolder viewHolder) {
        boolean wasRunning;
        ArrayList list = this.transitionHost.records;
        if ((viewHolder.state.getFlags() & 519) != 0) {
            this.changedFlags.remove(viewHolder);
            int lastIndex = list.size() - 1;
            while (true) {
                if (-1 >= lastIndex) {
                    break;
                }
                TransitionCounter transitionCounter = (TransitionCounter) list.get(lastIndex);
                // wasRunning holds whether the count was positive before the decrement below.
                if (transitionCounter.count <= 0) {
                    wasRunning = false;
                } else {
                    wasRunning = true;
                }
                // the counter is decremented even when it was not positive
                transitionCounter.count = transitionCounter.count - 1;
                // Example: count 1 becomes 0 and pending is non-empty, so this throws; count 0
                // becomes -1, so it does not.
                if (wasRunning && transitionCounter.count == 0) {
                    ArrayList list2 = transitionCounter.pending;
                    int lastIndex2 = list2.size() - 1;
                    if (-1 < lastIndex2) {
                        throw HashCombiner.createException(list2, lastIndex2);
                    }
                }
                lastIndex--;
            }
        }
    }
}
