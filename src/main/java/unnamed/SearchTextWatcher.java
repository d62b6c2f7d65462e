package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.LifecycleOwnerKt;

import com.github.drabetra.unchained.lists.view.ListsTabFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The default kind: the lists tab's query listener, a watcher of its search field (target is the
 * ListsTabFragment). The other kinds and the SearchView internals are in src/unbuilt.
 */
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
        // Kinds 1 and 2 (src/unbuilt) act here; the lists tab's kind does its work in onTextChanged.
        switch (kind) {
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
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
