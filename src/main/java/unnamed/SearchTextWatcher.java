package unnamed;

// Kind 1 (a folder list's filter), kind 2 (the repository screen's filter) and the default kind
// (the lists tab's query listener, a watcher of its search field; target is the ListsTabFragment);
// kind 0 and the SearchView internals are in src/unbuilt/java/unnamed/SearchTextWatcher.java (see
// README).

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import com.github.drabetra.unchained.folderlist.view.FolderListFragment;
import com.github.drabetra.unchained.lists.view.ListsTabFragment;
import com.github.drabetra.unchained.repository.view.RepositoryFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

// kind selects which owner this watcher reacts for; any other value serves a SearchView
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Kinds 0, 1 and 2 act here. The SearchView kind does all its work in onTextChanged.
        switch (kind) {
            case 1: {
                FolderListViewModel viewModel = ((FolderListFragment)target).getViewModel();
                String text = editable != null ? editable.toString() : null;
                // Cancel the previous filter job so only the newest text is filtered.
                Job previousJob = viewModel.filterJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                viewModel.filterJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskRunner(viewModel, text, null, 10));
                return;
            }
            case 2: {
                RepositoryFragment repositoryFragment = (RepositoryFragment)target;
                RepositoryViewModel viewModel = repositoryFragment.getViewModel();
                Context context = repositoryFragment.requireContext();
                String text = editable != null ? editable.toString() : null;
                // Each change starts its own search; no earlier search is cancelled here.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskLambda(viewModel, text, context, null));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return;
        }
        // A change of the text cancels the running search and starts one for the new text.
        String query = charSequence.toString();
        ListsTabFragment listsTabFragment = (ListsTabFragment) target;
        // Cancel the running search before starting one for the new query.
        Job previousJob = listsTabFragment.searchJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        listsTabFragment.searchJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(listsTabFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskRunner(listsTabFragment, query, null, 12));
    }
}
