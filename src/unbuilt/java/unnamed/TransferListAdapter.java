/*
 * Presents paged items to a RecyclerAdapter by handing counting, item reads, snapshots, refreshes
 * and data submission to a TorrentViewModel2 pager built in the constructor. The constructor wires
 * a CallbackRouter into the presenter's listener registry and adds a PagingListener, so the pager
 * is fully hooked up before any data arrives. Every read prefers the pager's held PagedSnapshot
 * and falls back to the presenter's live snapshot. getItem also records the position it read under
 * a busy flag, and submitData counts each submission before handing a PresenterTask to the
 * presenter's runner.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The library members of the built TransferListAdapter.java: androidx.paging's PagingDataAdapter
 * with its AsyncPagingDataDiffer / PagingDataPresenter inlined. The built adapter extends the real
 * PagingDataAdapter (paging-runtime 3.3.6) instead, whose getItemId is final and also gives -1;
 * nothing in the app calls these.
 */
public final class TransferListAdapter extends RecyclerAdapter {
    /**
     * Created once per adapter and used by every read and write below; when pagerSnapshot is
     * non-null it overrides pageSource.snapshot in getItemCount, getItem and snapshot.
     */
    public final TorrentViewModel2 pager;
    /**
     * Set only by refreshIfIdle and never cleared, so the policy switch there happens at most once
     * per adapter.
     */
    public boolean refreshRequested;

    public TransferListAdapter(ItemDiffCallback diffCallback) {
        super();
        // The TaggedWrapper carries this adapter with tag 4, and the main and worker dispatchers
        // are passed in that order.
        this.pager = new TorrentViewModel2(diffCallback, new TaggedWrapper(4, this), MainDispatchers.main, BackgroundDispatchers.worker);
        // Restoration policy starts at 3 and stays there until refreshIfIdle moves it to 1;
        // observers are told about each change.
        this.restorationPolicy = 3;
        this.observable.notifyPolicyChanged();
        this.registerObserver(new DataObserver(2, this));
        PagingListener listener = new PagingListener(this);
        AtomicReference callbackRef = this.pager.callbackRef;
        // The router is wired in only once per pager. If a callback is already set, this adapter
        // registers only its paging listener.
        if (callbackRef.get() == null) {
            CallbackRouter router = this.pager.callbackRouter;
            callbackRef.set(router);
            PagePresenter pageSource = this.pager.pageSource;
            // The getClass() calls here and below act as null checks and throw
            // NullPointerException on null.
            pageSource.getClass();
            ListenerRegistry registry = pageSource.listenerRegistry;
            // The router joins a copy-on-write list, so listeners can be added while the list is
            // being walked.
            registry.getClass();
            ((CopyOnWriteArrayList) ((ArgumentList) registry.arguments_unsafe).items).add(router);
            Event current = (Event) ((StateFlag) registry.eventState_unsafe).getValue();
            // An event that already happened is replayed to the router at once, so it does not
            // wait for the next one.
            if (current != null) {
                router.invoke(current);
            }
        }
        // The listener is added whether or not the router was wired above, so this adapter always
        // gets its own entry.
        this.pager.listeners.add(listener);
    }

    // runs once: switches the restoration policy from 3 to 1
    public static final void refreshIfIdle(TransferListAdapter transferListAdapter) {
        // Both conditions must hold; if the policy was changed elsewhere, or on a second call,
        // nothing changes and no notification is sent.
        if (transferListAdapter.restorationPolicy == 3 && !transferListAdapter.refreshRequested) {
            // The flag is set before observers are notified, so any call made during notification
            // returns early.
            transferListAdapter.refreshRequested = true;
            transferListAdapter.restorationPolicy = 1;
            transferListAdapter.observable.notifyPolicyChanged();
        }
    }

    @Override
    public final int getItemCount() {
        TorrentViewModel2 vm = this.pager;
        PagedSnapshot snapshot = (PagedSnapshot) vm.pagerSnapshot.get();
        // A held pager snapshot wins; otherwise the presenter's live snapshot is counted.
        return snapshot != null ? snapshot.size() : vm.pageSource.snapshot.size();
    }

    @Override
    public final long getItemId(int i) {
        // Every position reports -1, so ids never tell items apart.
        return -1;
    }

    /**
     * Returns the item at position i, through SerializationUtils.itemAt on a held snapshot or else
     * pageSource.get; i is not range-checked here.
     */
    public final Object getItem(int i) {
        TorrentViewModel2 vm = this.pager;
        StateFlag state = vm.stateFlag;
        // mark the pager as busy while the item is read
        while (true) {
            Object value = state.getValue();
            ((Boolean) value).getClass();
            // The flag is set to TRUE whatever its current value; this does not wait for another
            // reader to finish.
            if (state.compareAndSet(value, Boolean.TRUE)) {
                break;
            }
        }
        // The finally block clears the busy flag even when the lookup throws, so a failed read
        // does not leave the pager marked busy.
        try {
            // Records the last position read before the item is fetched.
            vm.accessIndex = i;
            PagedSnapshot snapshot = (PagedSnapshot) vm.pagerSnapshot.get();
            if (snapshot != null) {
                return SerializationUtils.itemAt(snapshot, i);
            }
            return vm.pageSource.get(i);
        } finally {
            // The outer loop runs once; the inner loop retries compareAndSet until FALSE is
            // stored.
            while (true) {
                Object value;
                do {
                    value = state.getValue();
                    ((Boolean) value).getClass();
                } while (!state.compareAndSet(value, Boolean.FALSE));
                break;
            }

        }
    }

    public final void refresh() {
        PagePresenter pageSource = this.pager.pageSource;
        pageSource.getClass();
        // The debug line is written only when the "Paging" tag is loggable at DEBUG level.
        if (Build.ID != null && Log.isLoggable("Paging", Log.DEBUG)) {
            Log.d("Paging", "Refresh signal received", null);
        }
        // This method changes no adapter state itself; it only signals the presenter's refresher.
        pageSource.refresher.requestRefresh();
    }

    /**
     * Builds an ItemSnapshot of the loaded items plus the placeholder counts. With a held
     * snapshot, items are read by index; otherwise each page's data list is appended in turn. For
     * example, pages holding [a, b] and [c] give [a, b, c].
     */
    public final ItemSnapshot snapshot() {
        TorrentViewModel2 vm = this.pager;
        PagedSnapshot snapshot = (PagedSnapshot) vm.pagerSnapshot.get();
        if (snapshot != null) {
            // size is the last index. For example, dataCount 3 reads 0..2, and dataCount 0 gives
            // -1, so nothing is read. Placeholders are kept only as counts.
            int size = snapshot.dataCount - 1;
            ArrayList arrayList = new ArrayList();
            if (size >= 0) {
                int i = 0;
                while (true) {
                    arrayList.add(snapshot.getItem(i));
                    if (i == size) break;
                    i++;
                }
            }
            return new ItemSnapshot(arrayList, snapshot.placeholdersBefore, snapshot.placeholdersAfter);
        }
        // Without a held snapshot, the loaded pages are flattened in page order.
        PagedSnapshot snapshot2 = vm.pageSource.snapshot;
        int placeholdersBefore = snapshot2.placeholdersBefore;
        int placeholdersAfter = snapshot2.placeholdersAfter;
        ArrayList pages = snapshot2.pages;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            CollectionHelpers.addAll(arrayList2, ((Page) it.next()).data);
        }
        return new ItemSnapshot(arrayList2, placeholdersBefore, placeholdersAfter);
    }

    public final Object submitData(PageData pageData, Continuation continuation) {
        TorrentViewModel2 vm = this.pager;
        // The submission is counted before the task is queued.
        vm.pendingCount.incrementAndGet();
        PagePresenter presenter = vm.pageSource;
        // The task receives the presenter, the new data, a null third argument and tag 3; the
        // continuation is passed through so that the runner can suspend the caller.
        Object result = presenter.runner.submit(new PresenterTask(presenter, pageData, null, 3), continuation);
        Unit unit = Unit.INSTANCE;
        // COROUTINE_SUSPENDED is passed up so the caller suspends; otherwise the call finished and
        // Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
    }

}
