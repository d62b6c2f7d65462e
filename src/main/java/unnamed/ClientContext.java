/*
 * Looks up the views of the search screen once, after inflating fragment_search_plugins_tab, and
 * keeps them in final fields so the fragment does not search the tree again. findViewById returns
 * null rather than throwing, so a field is null if the layout lacks its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.google.android.material.textfield.TextInputEditText;

/** View references of fragment_search_plugins_tab, the search screen. */
public final class ClientContext {
    public final View root;
    public final TextInputEditText searchInput;
    public final Button searchButton;
    public final Button repositoriesButton;
    public final LinearLayout sources;
    public final TextView pluginErrors;
    public final TextView status;
    public final RecyclerView resultsList;

    private ClientContext(View root) {
        this.root = root;
        this.searchInput = root.findViewById(R.id.searchInput);
        this.searchButton = root.findViewById(R.id.searchButton);
        this.repositoriesButton = root.findViewById(R.id.repositoriesButton);
        this.sources = root.findViewById(R.id.sources);
        this.pluginErrors = root.findViewById(R.id.pluginErrors);
        this.status = root.findViewById(R.id.status);
        this.resultsList = root.findViewById(R.id.resultsList);
    }

    public static ClientContext inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent supplies the layout parameters for root, but attachToRoot is false, so the caller
        // adds the view itself.
        return new ClientContext(inflater.inflate(R.layout.fragment_search_plugins_tab, parent, false));
    }
}
