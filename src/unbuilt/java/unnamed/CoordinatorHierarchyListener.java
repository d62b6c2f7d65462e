/*
 * Hierarchy listener installed on a CoordinatorLayout that forwards child add and remove events to
 * the layout's own optional listener. On removal it first reports the change to the layout with
 * the removed-view event and then forwards it; additions are forwarded without that call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout layout;

    public CoordinatorHierarchyListener(final CoordinatorLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onChildViewAdded(final View parent, final View child) {
        final ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(final View parent, final View child) {
        layout.onChildViewsChanged(CoordinatorLayout.EVENT_VIEW_REMOVED);
        final ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
