/*
 * Inflates the plug-in repositories screen and keeps references to its link field, add button,
 * status text, filter field, empty-list text and plug-in list, each looked up once by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.google.android.material.textfield.TextInputEditText;

/** View references of fragment_repository, the plug-in repositories screen. */
public final class FragmentRepositoryBinding {
    public final View root;
    public final TextInputEditText linkInput;
    public final Button addButton;
    public final TextView status;
    public final TextInputEditText filterInput;
    public final TextView emptyText;
    public final RecyclerView pluginList;

    /**
     * Only inflate calls this constructor, so root is always the fragment_repository view.
     */
    private FragmentRepositoryBinding(View root) {
        this.root = root;
        this.linkInput = root.findViewById(R.id.linkInput);
        this.addButton = root.findViewById(R.id.addButton);
        this.status = root.findViewById(R.id.status);
        this.filterInput = root.findViewById(R.id.filterInput);
        this.emptyText = root.findViewById(R.id.emptyText);
        this.pluginList = root.findViewById(R.id.pluginList);
    }

    public static FragmentRepositoryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the view is returned unattached, and parent is used only for
        // layout parameters.
        return new FragmentRepositoryBinding(inflater.inflate(R.layout.fragment_repository, parent, false));
    }
}
