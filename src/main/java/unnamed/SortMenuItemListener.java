/*
 * Handles a tap in the folder sort popup. It maps the menu id to a name or size comparator and
 * stores it on the fragment's view model. It then sorts a copy of the rows now shown, submits it,
 * and starts the follow-up work in the view's lifecycle scope. Ids outside the four sort entries
 * are left unhandled.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * An item of a folder list's sort popup (folder_sorting_popup, kind 1): orders the rows shown, keeps
 * the order for later filters, and takes the list back to its top (SuspendWorker case 17).
 */
public final class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final View anchor;
    public final FolderListFragment fragment;
    public final ItemAdapter adapter;
    public final RecyclerView recyclerView;
    public final int kind;

    public SortMenuItemListener(View anchor, FolderListFragment fragment, ItemAdapter adapter, RecyclerView recyclerView, int kind) {
        this.anchor = anchor;
        this.fragment = fragment;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Names compare without case, so "a.mkv" sorts before "B.mkv", where natural order would
        // put it after.
        Comparator<DownloadItem> byName = Comparator.comparing(item -> item.filename, String.CASE_INSENSITIVE_ORDER);
        Comparator<DownloadItem> bySize = Comparator.comparingLong(item -> item.filesize);
        int id = menuItem.getItemId();
        Comparator<DownloadItem> order;
        if (id == R.id.sort_name_ascending) {
            order = byName;
        } else if (id == R.id.sort_name_descending) {
            order = byName.reversed();
        } else if (id == R.id.sort_size_ascending) {
            order = bySize;
        } else if (id == R.id.sort_size_descending) {
            order = bySize.reversed();
        } else {
            // Returning false leaves the click unconsumed for ids this listener does not know.
            return false;
        }
        fragment.getViewModel().order = order;
        // The rows are copied because the adapter's current list is read-only and cannot be sorted
        // in place.
        List<DownloadItem> rows = new ArrayList<>();
        for (Object row : adapter.getCurrentList()) {
            rows.add((DownloadItem) row);
        }
        rows.sort(order);
        // A new list instance, so ListAdapter diffs it instead of ignoring the submit as the list
        // it already holds.
        adapter.submitList(new ArrayList<>(rows));
        // The view lifecycle scope cancels this work when the fragment's view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (Function2) new SuspendWorker(recyclerView, fragment, 17));
        return true;
    }
}
