/*
 * One side of a layout widget that can connect to an anchor on another widget, with a normal
 * margin and a separate margin for when the target's widget has visibility 8. connect and reset
 * keep a two-way link: this anchor stores its target, and the target keeps a set of the anchors
 * that point at it, which applyToDependents and isDependentResolved walk. getMarginValue picks the
 * margin from the owner's and the target's visibility, while setMargin and getMargin hold a
 * resolved value kept apart from it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    /**
     * Meaningful only while hasResolvedMargin is true; getMargin reports 0 otherwise.
     */
    public int resolvedMargin;
    public final LayoutWidget owner;
    public final int type;
    public AnchorVariable creator;
    /**
     * Anchors whose target is this one; null rather than empty, created on the first connect and
     * set back to null when the last dependent is removed.
     */
    public HashSet dependents = null;
    public ConstraintAnchor target;
    public int margin;
    public boolean hasResolvedMargin;
    /**
     * Integer.MIN_VALUE means no gone margin was given, so the ordinary margin applies.
     */
    public int goneMargin = Integer.MIN_VALUE;

    public ConstraintAnchor(LayoutWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Passes the owner widget of every anchor connected to this one to
     * GroupSolver.collectDependents with the same group count, groups and container; does nothing
     * when nothing is connected.
     */
    public final void applyToDependents(int groupsToSolve, WidgetGroup widgetGroups, ArrayList container) {
        HashSet deps = this.dependents;
        if (deps == null) {
            return;
        }
        Iterator it = deps.iterator();
        while (it.hasNext()) {
            ConstraintAnchor anchor = (ConstraintAnchor) it.next();
            GroupSolver.collectDependents(anchor.owner, groupsToSolve, container, widgetGroups);
        }
    }

    /**
     * A null target disconnects exactly as reset does; otherwise this anchor is added to the new
     * target's dependents, creating that set on demand.
     */
    public final void connect(ConstraintAnchor to, int margin, int goneMargin) {
        if (to == null) {
            reset();
        } else {
            this.target = to;
            if (to.dependents == null) {
                to.dependents = new HashSet();
            }

            HashSet deps = this.target.dependents;
            if (deps != null) {
                deps.add(this);
            }

            this.margin = margin;
            this.goneMargin = goneMargin;
        }
    }

    public final int getMargin() {
        if (this.hasResolvedMargin) {
            return this.resolvedMargin;
        } else {
            return 0;
        }
    }

    /**
     * With margin 16 and goneMargin 4, a target whose owner has visibility 8 gives 4; with
     * goneMargin unset it gives 16; an owner with visibility 8 gives 0 either way.
     */
    public final int getMarginValue() {
        if (this.owner.visibility == 8) {
            return 0;
        } else {
            if (this.goneMargin != Integer.MIN_VALUE) {
                ConstraintAnchor to = this.target;
                if (to != null && to.owner.visibility == 8) {
                    return this.goneMargin;
                }
            }

            return this.margin;
        }
    }

    /**
     * Returns true as soon as any dependent's widget has its opposite-side anchor connected;
     * ordinals 1 to 4 check the right, bottom, left and top anchors, so a dependent of ordinal 1
     * whose widget's rightAnchor has a target gives true.
     */
    public final boolean isDependentResolved() {
        HashSet deps = this.dependents;
        if (deps != null) {
            Iterator it = deps.iterator();
            while (it.hasNext()) {
                ConstraintAnchor anchor = (ConstraintAnchor) it.next();
                LayoutWidget widget = anchor.owner;
                ConstraintAnchor opposite;
                switch (AnchorTypes.ordinal(anchor.type)) {
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        opposite = null;
                        break;
                    case 1:
                        opposite = widget.rightAnchor;
                        break;
                    case 2:
                        opposite = widget.bottomAnchor;
                        break;
                    case 3:
                        opposite = widget.leftAnchor;
                        break;
                    case 4:
                        opposite = widget.topAnchor;
                        break;
                    default:
                        // An ordinal outside 0 to 8 fails with the type's name instead of being
                        // treated as unconnected.
                        throw new AssertionError(AnchorTypes.name(anchor.type));
                }

                // Dependent types in the null-mapped group have no anchor to check.
                if (opposite != null && opposite.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * Removes this anchor from its target's dependents, dropping that set when it empties, then
     * clears this anchor's own dependents set and restores every margin field to its default.
     */
    public final void reset() {
        ConstraintAnchor to = this.target;
        if (to != null && to.dependents != null) {
            this.target.dependents.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }

        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasResolvedMargin = false;
        this.resolvedMargin = 0;
    }

    /**
     * The first call creates an AnchorVariable with argument 1; later calls reset the existing one
     * instead of allocating.
     */
    public final void ensureCreator() {
        AnchorVariable c = this.creator;
        if (c == null) {
            this.creator = new AnchorVariable(1);
        } else {
            c.reset();
        }
    }

    public final void setMargin(int margin) {
        this.resolvedMargin = margin;
        this.hasResolvedMargin = true;
    }

    /**
     * Gives the owner's debug name and the type's name joined by a colon.
     */
    public String toString() {
        return this.owner.debugName + ":" + AnchorTypes.name(this.type);
    }
}
