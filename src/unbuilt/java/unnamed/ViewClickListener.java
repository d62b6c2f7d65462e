package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;
import com.github.drabetra.unchained.search.view.PluginSearchFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Iterator;
import java.util.Map;

public final class ViewClickListener implements View.OnClickListener {

    public final Object binding;
    public final Object fragment;
    public final Object owner;
    public final int kind;

    /**
     * Parameters are stored shifted: the first goes to owner, the second to fragment, the third to
     * binding. onClick casts by these fields.
     */
    public ViewClickListener(Object fragment, Object binding, Object owner, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.fragment = binding;
        this.binding = owner;
    }

    @Override
    public final void onClick(View anchor) {
        switch (this.kind) {
            // Kind 0 shows the folder sorting popup anchored on the clicked view.
            case 0:
                FolderListFragment folderListFragment = (FolderListFragment)this.owner;
                ItemAdapter itemAdapterPar = (ItemAdapter)this.fragment;
                ListItemThemeBinding listItemThemeBinding = (ListItemThemeBinding)this.binding;
                RecyclerView recyclerView = (RecyclerView)listItemThemeBinding.listView;
                Context folderListContext = folderListFragment.requireContext();
                ClientBuilder popupBuilder = new ClientBuilder(folderListContext, anchor);
                new PopupMenuInflater(folderListContext).inflate(R.menu.folder_sorting_popup, (MenuModel)popupBuilder.menu);
                popupBuilder.itemClickListener = new SortMenuItemListener(anchor, folderListFragment, itemAdapterPar, recyclerView, 1);
                popupBuilder.dismissListener = new Diagnostics();
                PopupHelper popupManager = (PopupHelper)popupBuilder.popupHelper;
                // A popup that is already showing is left alone, so repeated clicks do not open it
                // again.
                if (popupManager.isShowing()) {
                    break;
                }
                // Shows at offset 0,0 only when an anchor is set. Without one it reports a failure
                // instead.
                if (popupManager.anchor != null) {
                    popupManager.show(0, 0, false, false);
                } else {
                    Diagnostics.fail("MenuPopupHelper cannot be used without an anchor");
                }
                break;
            default:
                // Any other kind starts a plugin search with the trimmed query text.
                ClientContext itemSearch = (ClientContext)this.owner;
                PluginSearchFragment pluginSearchFragment = (PluginSearchFragment)this.fragment;
                ResultListAdapter m = (ResultListAdapter)this.binding;
                TextInputEditText searchTextInputLayout = (TextInputEditText)itemSearch.searchInput;
                Editable editable = searchTextInputLayout.getText();
                // A null Editable counts as an empty query.
                String searchQueryInput = editable != null ? editable.toString() : null;
                if (searchQueryInput == null) {
                    searchQueryInput = "";
                }
                String cleanSearchQuery = StringSearchUtils.trim(searchQueryInput).toString();
                // A blank query only shows a missing-parameter toast, and only when the fragment
                // is attached. No search starts.
                if (StringSearchUtils.isBlank(cleanSearchQuery)) {
                    Context context = pluginSearchFragment.getContext();
                    if (context != null) {
                        SettingsUtils.showToastResource(context, R.string.missing_parameter, 0);
                        break;
                    }
                    break;
                } else {
                    ViewUtils.hideKeyboard(searchTextInputLayout);
                    SearchViewModel viewModel = pluginSearchFragment.getViewModel();
                    TaskHandle currentSearch = viewModel.currentJob;
                    // Cancels the previous search before launching the new one, so results from an
                    // older query stop arriving.
                    if (currentSearch != null) {
                        JobUtils.cancel(currentSearch);
                    }
                    viewModel.currentJob = CallableFactory.launch(ViewModelScopes.of(viewModel), null, null, new SearchTask(viewModel, cleanSearchQuery, null), 3);
                    ThemeFlow searchResult = viewModel.sortListTypeState;
                    LifecycleHost v = pluginSearchFragment.getViewLifecycleOwner();
                    // drop every observer bound to the current view lifecycle before observing again
                    ThemeFlow.assertMainThread("removeObservers");
                    Iterator entryIter = searchResult.observers.iterator();
                    while (true) {
                        ObserverIterator iter = (ObserverIterator)entryIter;
                        if (!iter.hasNext()) {
                            break;
                        }
                        Map.Entry next = (Map.Entry)iter.next();
                        if (((ObserverWrapper)next.getValue()).isAttachedTo(v)) {
                            searchResult.removeObserver((ChangeObserver)next.getKey());
                        }
                    }
                    // Observes again with a fresh callback. Without the removal loop above, each
                    // search click would add another observer for the same lifecycle.
                    LifecycleHost lifecycleHost = pluginSearchFragment.getViewLifecycleOwner();
                    ResultCallback observer = new ResultCallback(pluginSearchFragment, m, itemSearch, 2);
                    searchResult.observe(lifecycleHost, new ObserverAdapter(observer, 5));
                    break;
                }
        }
    }
}
