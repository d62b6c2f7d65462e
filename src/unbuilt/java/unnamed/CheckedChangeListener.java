package unnamed;

// Case 1 (select all in a folder list: Torrent details and its folder list, not joined yet; see
// README) of src/main/java/unnamed/CheckedChangeListener.java; the built copy holds cases 0, 2, 3
// and the default.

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
        }
    }
}
