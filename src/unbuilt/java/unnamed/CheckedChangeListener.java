package unnamed;

// Cases 0, 1 and the default (select all on a list) of src/main/java/unnamed/CheckedChangeListener.java,
// whose screens are not joined yet (see README); the built copy holds cases 2 and 3.

import android.widget.CompoundButton;

/**
 * One listener class serves several switches. type picks the branch, and owner and value are cast
 * to match it, so a wrong pairing throws ClassCastException.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;
    public final Object value;

    public CheckedChangeListener(Object obj, int i, Object obj2) {
        this.type = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        Object obj = this.value;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                SelectionHolder selectionHolder = (SelectionHolder) obj2;
                TransferListAdapter transferListAdapter = (TransferListAdapter) obj;
                compoundButton.getClass();
                // Checked selects every loaded item in the adapter snapshot, without placeholders;
                // unchecked clears the selection.
                if (z) {
                    selectionHolder.selectAll(transferListAdapter.snapshot().items);
                } else {
                    selectionHolder.clear();
                }
                return;
            case 1:
                SelectionHolder selectionHolder2 = (SelectionHolder) obj2;
                ItemAdapter itemAdapter = (ItemAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    // Selects whatever list the differ currently holds.
                    selectionHolder2.selectAll(itemAdapter.differ.currentList);
                } else {
                    selectionHolder2.clear();
                }
                return;
            default:
                // Same behavior as case 0.
                SelectionHolder selectionHolder3 = (SelectionHolder) obj2;
                TransferListAdapter transferListAdapter2 = (TransferListAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    selectionHolder3.selectAll(transferListAdapter2.snapshot().items);
                } else {
                    selectionHolder3.clear();
                }
                return;
        }
    }
}
