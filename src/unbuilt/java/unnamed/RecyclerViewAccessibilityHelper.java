/*
 * Accessibility delegate for a RecyclerView that keeps the inherited default item delegate and
 * supplies its own ItemDelegate for item-level handling.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewAccessibilityHelper extends RecyclerAccessibilityDelegate {
    public final RecyclerView recyclerView;
    /**
     * Field initializers run after the super constructor returns, so this captures the value set
     * up there.
     */
    public final ItemAccessibilityDelegate defaultDelegate = defaultItemDelegate;
    public final ItemDelegate itemDelegate = new ItemDelegate(3, this);

    public RecyclerViewAccessibilityHelper(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final DelegateBase getItemDelegate() {
        return itemDelegate;
    }
}
