/*
 * Inflates any layout given by resource id and finds its select-all switch and RecyclerView by id,
 * so one binding class serves every layout that uses both ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;

/** View references of fragment_downloads_list and fragment_torrents_list: a select-all switch above a list. */
public final class RecyclerBinding {
    public final View root;
    public final CompoundButton selectAll;
    public final RecyclerView recyclerView;

    private RecyclerBinding(View root) {
        this.root = root;
        this.selectAll = root.findViewById(R.id.selectAll);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, int layout) {
        // attachToRoot is false, so parent only supplies layout parameters and root is returned
        // unattached.
        return new RecyclerBinding(inflater.inflate(layout, parent, false));
    }
}
