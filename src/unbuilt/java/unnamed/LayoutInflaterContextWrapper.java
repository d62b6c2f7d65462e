/*
 * Context wrapper that hands out its own LayoutInflater, cloned from a base inflater so that views
 * inflated through it get this wrapper as their context. Both constructors register an
 * IndexedCallback on the given dialog's lifecycle; one takes the base inflater directly, the other
 * leaves it null to be fetched later from the base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public final class LayoutInflaterContextWrapper extends ContextWrapper {
    public LayoutInflater baseInflater;
    public LayoutInflater cachedInflater;

    public LayoutInflaterContextWrapper(Context base, FolderFragmentRef dialog) {
        super(base);
        IndexedCallback observer = new IndexedCallback(7, this);
        this.baseInflater = null;
        dialog.lifecycle.addObserver(observer);
    }

    public LayoutInflaterContextWrapper(LayoutInflater baseInflater, FolderFragmentRef dialog) {
        super(baseInflater.getContext());
        IndexedCallback observer = new IndexedCallback(7, this);
        this.baseInflater = baseInflater;
        dialog.lifecycle.addObserver(observer);
    }

    public Object getSystemService(String name) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; any other service
        // name is answered by the base context.
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        } else {
            LayoutInflater inflater = this.cachedInflater;
            if (inflater == null) {
                if (this.baseInflater == null) {
                    this.baseInflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
                }

                // Cloned once and cached, so repeated lookups return the same inflater bound to
                // this wrapper.
                inflater = this.baseInflater.cloneInContext(this);
                this.cachedInflater = inflater;
            }

            return inflater;
        }
    }
}
