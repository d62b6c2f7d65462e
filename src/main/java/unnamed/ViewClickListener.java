/*
 * Click handler whose three stored objects are cast according to kind. Kind 0 shows a folder
 * sorting popup anchored at the clicked view, and hands the list's RecyclerView and adapter to the
 * menu item listener. Any other kind runs a plugin search. It trims the query from the search
 * field and rejects a blank one with a toast. Otherwise it hides the keyboard, cancels the view
 * model's running job, launches a new SearchTask, and re-observes the search state with a fresh
 * ResultCallback.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.MenuInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;
import com.github.drabetra.unchained.search.view.PluginSearchFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * The fields are typed only as Object, and their real types depend on kind; a mismatch fails
     * with ClassCastException in onClick.
     */
    public final Object binding;
    public final Object fragment;
    public final Object owner;
    public final int kind;

    public ViewClickListener(Object owner, Object fragment, Object binding, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View anchor) {
        switch (this.kind) {
            case 0:
                FolderListFragment folderListFragment = (FolderListFragment)this.owner;
                ItemAdapter itemAdapter = (ItemAdapter)this.fragment;
                ListItemThemeBinding listItemThemeBinding = (ListItemThemeBinding)this.binding;
                RecyclerView recyclerView = (RecyclerView)listItemThemeBinding.listView;
                Context folderListContext = folderListFragment.requireContext();
                PopupMenu popupMenu = new PopupMenu(folderListContext, anchor);
                new MenuInflater(folderListContext).inflate(R.menu.folder_sorting_popup, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SortMenuItemListener(anchor, folderListFragment, itemAdapter, recyclerView, 1));
                // A popup that is already showing is left alone, so repeated clicks do not open it
                // again; without an anchor show() fails.
                popupMenu.show();
                break;
            default:
                ClientContext itemSearch = (ClientContext)this.owner;
                PluginSearchFragment pluginSearchFragment = (PluginSearchFragment)this.fragment;
                ResultListAdapter resultAdapter = (ResultListAdapter)this.binding;
                TextInputEditText searchInput = itemSearch.searchInput;
                Editable editable = searchInput.getText();
                // A null Editable becomes an empty string, which counts as blank and leads to the
                // toast.
                String searchQueryInput = editable != null ? editable.toString() : null;
                if (searchQueryInput == null) {
                    searchQueryInput = "";
                }
                // SearchTask gets the trimmed text, so "  cats " is searched as "cats".
                String cleanSearchQuery = StringsKt.trim((CharSequence) searchQueryInput).toString();
                if (StringsKt.isBlank(cleanSearchQuery)) {
                    Context context = pluginSearchFragment.getContext();
                    // With no context the blank query is dropped without any message.
                    if (context != null) {
                        SettingsUtils.showToastResource(context, R.string.missing_parameter, 0);
                        break;
                    }
                    break;
                } else {
                    ViewUtils.hideKeyboard(searchInput);
                    SearchViewModel viewModel = pluginSearchFragment.getViewModel();
                    Job currentSearch = viewModel.currentJob;
                    if (currentSearch != null) {
                        // The previous search is cancelled before the new job replaces it in
                        // currentJob, so an older query does not keep running next to the new one
                        // once it honours cancellation.
                        currentSearch.cancel((CancellationException) null);
                    }
                    // The job is launched in the view model's scope with default start, so it
                    // begins at once and is cancelled when the view model is cleared.
                    viewModel.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SearchTask(viewModel, cleanSearchQuery, null));
                    MutableLiveData searchResult = viewModel.searchState;
                    LifecycleOwner viewLifecycleOwner = pluginSearchFragment.getViewLifecycleOwner();
                    // drop every observer bound to the current view lifecycle before observing again
                    searchResult.removeObservers(viewLifecycleOwner);
                    LifecycleOwner lifecycleHost = pluginSearchFragment.getViewLifecycleOwner();
                    ResultCallback observer = new ResultCallback(pluginSearchFragment, resultAdapter, itemSearch, 2);
                    // Without the removal above, each search click would add another observer, and
                    // results would reach the adapter once for every earlier click.
                    searchResult.observe(lifecycleHost, observer);
                    break;
                }
        }
    }
}
