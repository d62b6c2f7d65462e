/*
 * Keeps a mutable list of selected items and redraws the bound adapter whenever select-all or
 * clear changes it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The items selected in a list; a change redraws the rows of [adapter], which show it. */
public final class SelectionHolder {
    public final List<Object> selectedItems = new ArrayList<>();
    public RecyclerView.Adapter<?> adapter;

    /** Select all: exactly these items are selected. */
    public void selectAll(List<?> items) {
        // Cleared first, so the selection ends up equal to items rather than added to them.
        selectedItems.clear();
        selectedItems.addAll(items);
        changed();
    }

    public void clear() {
        selectedItems.clear();
        changed();
    }

    private void changed() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
