/*
 * Inflates the lists screen and keeps its views, each looked up once by id. newDownloadButton is
 * held as a plain View, so only View methods such as click listeners are available without a cast.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.drabetra.unchained.R;
import com.google.android.material.tabs.TabLayout;

/** View references of fragment_tab_lists: the search field, the tabs, their pages and the new-download button. */
public final class FragmentTabListsBinding {
    public final View root;
    public final SearchView searchView;
    public final TabLayout tabs;
    public final ViewPager2 pager;
    public final View newDownloadButton;

    /**
     * The constructor is private, so only inflate builds a binding.
     */
    private FragmentTabListsBinding(View root) {
        this.root = root;
        this.searchView = root.findViewById(R.id.searchView);
        this.tabs = root.findViewById(R.id.tabs);
        this.pager = root.findViewById(R.id.pager);
        this.newDownloadButton = root.findViewById(R.id.newDownloadButton);
    }

    public static FragmentTabListsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, adding root to the hierarchy is left to the caller.
        return new FragmentTabListsBinding(inflater.inflate(R.layout.fragment_tab_lists, parent, false));
    }
}
