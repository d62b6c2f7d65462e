package unnamed;

import android.widget.CompoundButton;

/**
 * One listener class serves several switches. type picks the branch, and owner and value are cast
 * to match it, so a wrong pairing throws ClassCastException.
 * Types 0 and 4 and up: the lists tab's select-all switches; the other types are in src/unbuilt.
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
                    selectionHolder.selectAll(transferListAdapter.snapshot().getItems());
                } else {
                    selectionHolder.clear();
                }
                return;
            default:
                // Same behavior as case 0.
                SelectionHolder selectionHolder3 = (SelectionHolder) obj2;
                TransferListAdapter transferListAdapter2 = (TransferListAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    selectionHolder3.selectAll(transferListAdapter2.snapshot().getItems());
                } else {
                    selectionHolder3.clear();
                }
                return;
        }
    }
}
