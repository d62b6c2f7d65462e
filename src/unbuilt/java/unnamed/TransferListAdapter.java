package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.model.TorrentItem;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shows either download rows (viewType 0) or torrent rows (any other value) for the whole list;
 * which one depends on the constructor used. Rows come from the paging state held in pager.
 */
public final class TransferListAdapter extends RecyclerAdapter {
    public int viewType;
    public final TorrentViewModel2 pager;
    public SelectionHolder selection;
    public boolean refreshRequested;
    public ItemListener itemCallback;

    public TransferListAdapter(ItemDiffCallback diffCallback) {
        super();
        WorkerDispatcher workerDispatcher = BackgroundDispatchers.worker;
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
            ListenerRegistry clientContext = pageSource.listenerRegistry;
            // The router joins a copy-on-write list, so listeners can be added while the list is
            // being walked.
            clientContext.getClass();
            ((CopyOnWriteArrayList) ((ArgumentList) clientContext.arguments_unsafe).items).add(router);
            Event current = (Event) ((StateFlag) clientContext.eventState_unsafe).getValue();
            // An event that already happened is replayed to the router at once, so it does not
            // wait for the next one.
            if (current != null) {
                router.invoke(current);
            }
        }
        this.pager.listeners.add(listener);
    }

    // runs once: switches the restoration policy from 3 to 1
    public static final void refreshIfIdle(TransferListAdapter transferListAdapter) {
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

    @Override
    public final int getItemViewType(int i) {
        // The view type is the layout resource id and is the same for every position.
        switch (this.viewType) {
            case 0:
                return R.layout.item_list_download;
            default:
                return R.layout.item_list_torrent;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder recyclerHolder, int i) {
        switch (this.viewType) {
            case 0:
                DownloadHolder downloadHolder = (DownloadHolder) recyclerHolder;
                DownloadItem item = (DownloadItem) getItem(i);
                // A null item is bound to nothing, so the recycled view keeps its old content.
                if (item != null) {
                    SelectionHolder selection = this.selection;
                    boolean z = false;
                    if (selection != null) {
                        z = selection.selectedItems.contains(item);
                    }
                    View view = downloadHolder.itemView;
                    downloadHolder.item = item;
                    ListItemDownloadBinding listItemDownloadBinding = downloadHolder.binding;
                    Integer num = item.streamable;
                    // Only streamable == 1 is labelled as streaming; null or any other value shows
                    // as a download.
                    listItemDownloadBinding.tvType.setText((num == null || num.intValue() != 1) ? view.getContext().getString(R.string.download) : view.getContext().getString(R.string.streaming));
                    listItemDownloadBinding.tvName.setText(item.filename);
                    TextView textView = listItemDownloadBinding.tvSize;
                    Context context = view.getContext();
                    context.getClass();
                    textView.setText(FormatUtils.formatSize(context, item.filesize));
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    listItemDownloadBinding.selectionIndicator.setVisibility(z ? 0 : 8);
                    listItemDownloadBinding.card.setOnClickListener(new ClickListener(downloadHolder, 5, item));
                    return;
                }
                return;
            default:
                TorrentHolder torrentHolder = (TorrentHolder) recyclerHolder;
                TorrentItem item2 = (TorrentItem) getItem(i);
                if (item2 != null) {
                    SelectionHolder selection2 = this.selection;
                    boolean z2 = false;
                    if (selection2 != null) {
                        z2 = selection2.selectedItems.contains(item2);
                    }
                    View view2 = torrentHolder.itemView;
                    float f = item2.progress;
                    String str = item2.status;
                    torrentHolder.item = item2;
                    Request request = torrentHolder.binding;
                    View view3 = (View) request.indicator;
                    MaterialCardView card = (MaterialCardView) request.root;
                    TextView progress = (TextView) request.progressView;
                    view3.setVisibility(z2 ? 0 : 8);
                    TextView status = (TextView) request.titleView;
                    // The "downloaded" status uses the "ready" label; every other status is looked
                    // up as is.
                    if (str.equals("downloaded")) {
                        Context context2 = card.getContext();
                        context2.getClass();
                        status.setText(SettingsUtils.getStatusLabel(context2, "ready"));
                    } else {
                        Context context3 = card.getContext();
                        context3.getClass();
                        status.setText(SettingsUtils.getStatusLabel(context3, str));
                    }
                    double d = (double) f;
                    // Percent is shown only for 0 <= progress < 100; for example 42.5 is shown,
                    // while 100 or -1 hides the view.
                    if (d < 0.0d || d >= 100.0d) {
                        progress.setVisibility(8);
                    } else {
                        progress.setText(view2.getContext().getString(R.string.percent_format, new Object[]{Float.valueOf(f)}));
                        progress.setVisibility(0);
                    }
                    ((TextView) request.nameView).setText(item2.filename);
                    TextView size = (TextView) request.sizeView;
                    Context context4 = view2.getContext();
                    context4.getClass();
                    size.setText(FormatUtils.formatSize(context4, item2.bytes));
                    ((MaterialCardView) request.card).setOnClickListener(new ClickListener(torrentHolder, 21, item2));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = this.viewType;
        ItemListener listener = this.itemCallback;
        switch (i2) {
            case 0:
                ListItemDownloadBinding b = ListItemDownloadBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                return new DownloadHolder(b, (RecyclerHolder2) listener);
            default:
                // i3 tracks the id being looked up, so the error names the first missing child.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_torrent, viewGroup, false);
                int i3 = R.id.selectionIndicator;
                View selectionIndicator = ViewBindings.findChildViewById(inflate, R.id.selectionIndicator);
                if (selectionIndicator != null) {
                    i3 = R.id.tvName;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvName);
                    if (textView != null) {
                        i3 = R.id.tvProgress;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvProgress);
                        if (textView2 != null) {
                            i3 = R.id.tvSize;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvSize);
                            if (textView3 != null) {
                                i3 = R.id.tvTitle;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvTitle);
                                if (textView4 != null) {
                                    // This cast relies on viewType 1 being paired with a
                                    // TorrentsListFragment callback; any other callback throws
                                    // ClassCastException.
                                    return new TorrentHolder(new Request((MaterialCardView) inflate, (MaterialCardView) inflate, selectionIndicator, textView, textView2, textView3, textView4, 4), (TorrentsListFragment) listener);
                                }
                            }
                        }
                    }
                }
                // A missing child is logged and null is returned instead of throwing.
                Logger.error("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i3)));
                return null;
        }
    }

    public final Object getItem(int i) {
        TorrentViewModel2 vm = this.pager;
        StateFlag state = vm.stateFlag;
        // mark the pager as busy while the item is read
        while (true) {
            Object d = state.getValue();
            ((Boolean) d).getClass();
            // The flag is set to TRUE whatever its current value; this does not wait for another
            // reader to finish.
            if (state.compareAndSet(d, Boolean.TRUE)) {
                break;
            }
        }
        try {
            // Records the last position read before the item is fetched.
            vm.accessIndex = i;
            PagedSnapshot snapshot = (PagedSnapshot) vm.pagerSnapshot.get();
            if (snapshot != null) {
                return SerializationUtils.itemAt(snapshot, i);
            }
            return vm.pageSource.get(i);
        } finally {
            while (true) {
                Object d2;
                do {
                    d2 = state.getValue();
                    ((Boolean) d2).getClass();
                } while (!state.compareAndSet(d2, Boolean.FALSE));
                break;
            }

        }
    }

    public final void refresh() {
        PagePresenter pageSource = this.pager.pageSource;
        pageSource.getClass();
        // The debug line is written only when the "Paging" tag is loggable at level 3 (DEBUG).
        if (Build.ID != null && Log.isLoggable("Paging", 3)) {
            Log.d("Paging", "Refresh signal received", null);
        }
        pageSource.refresher.requestRefresh();
    }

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
        Object result = presenter.runner.submit(new PresenterTask(presenter, pageData, null, 3), continuation);
        Unit unit = Unit.INSTANCE;
        // COROUTINE_SUSPENDED is passed up so the caller suspends; otherwise the call finished and
        // Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
    }

    public TransferListAdapter(TorrentsListFragment torrentListFragment) {
        this(new ItemDiffCallback(13));
        // viewType is set after the delegated constructor, so it reads 0 while that constructor
        // runs.
        this.viewType = 1;
        this.itemCallback = torrentListFragment;
    }

    public TransferListAdapter(RecyclerHolder2 recyclerHolder2) {
        this(new ItemDiffCallback(2));
        this.viewType = 0;
        this.itemCallback = recyclerHolder2;
    }
}
