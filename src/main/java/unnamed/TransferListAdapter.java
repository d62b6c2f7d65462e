/*
 * Binds transfer items to rows and marks those found in a shared selection. The mode field set by
 * the constructor decides three things: the view type, the holder built in onCreateViewHolder, and
 * how onBindViewHolder fills it. Those three switches must stay in step. The fragment passed in
 * becomes the item callback and is cast back to its fragment type whenever a holder is made. The
 * selection, if set, is read again on every bind.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.model.TorrentItem;
import com.google.android.material.card.MaterialCardView;

import timber.log.Timber;

/**
 * Shows either download rows (viewType 0) or torrent rows (any other value) for the whole list;
 * which one depends on the constructor used. Rows come from the pages submitted with submitData;
 * the paging internals are in src/unbuilt.
 */
public final class TransferListAdapter extends PagingDataAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * 0 means downloads and 1 means torrents; any value other than 0 takes the torrent path.
     */
    public int viewType;
    /**
     * May stay null, in which case no row is drawn as selected.
     */
    public SelectionHolder selection;
    public ListOwner itemCallback;

    @Override
    public final int getItemViewType(int position) {
        // Returns a layout id as the view type; onCreateViewHolder ignores the type it receives
        // and switches on viewType again.
        switch (this.viewType) {
            case 0:
                return R.layout.item_list_download;
            default:
                return R.layout.item_list_torrent;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        switch (this.viewType) {
            case 0:
                DownloadHolder downloadHolder = (DownloadHolder) recyclerHolder;
                DownloadItem item = (DownloadItem) getItem(position);
                // getItem yields null for a placeholder that is not loaded yet; the holder then
                // keeps whatever it showed before.
                if (item != null) {
                    SelectionHolder selection = this.selection;
                    boolean selected = false;
                    if (selection != null) {
                        // Selection is matched through the items' equality, not by position.
                        selected = selection.selectedItems.contains(item);
                    }
                    View view = downloadHolder.itemView;
                    downloadHolder.item = item;
                    ListItemDownloadBinding listItemDownloadBinding = downloadHolder.binding;
                    Integer streamable = item.streamable;
                    // Only streamable equal to 1 labels the row as streaming; null or any other
                    // value, such as 0, shows the download label.
                    listItemDownloadBinding.tvType.setText((streamable == null || streamable.intValue() != 1) ? view.getContext().getString(R.string.download) : view.getContext().getString(R.string.streaming));
                    listItemDownloadBinding.tvName.setText(item.filename);
                    TextView textView = listItemDownloadBinding.tvSize;
                    Context context = view.getContext();
                    context.getClass();
                    textView.setText(Formatter.formatFileSize(context, item.filesize));
                    listItemDownloadBinding.selectionIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                    listItemDownloadBinding.card.setOnClickListener(new ClickListener(downloadHolder, 5, item));
                    return;
                }
                return;
            default:
                TorrentHolder torrentHolder = (TorrentHolder) recyclerHolder;
                TorrentItem torrent = (TorrentItem) getItem(position);
                if (torrent != null) {
                    SelectionHolder selection = this.selection;
                    boolean selected = false;
                    if (selection != null) {
                        selected = selection.selectedItems.contains(torrent);
                    }
                    View view = torrentHolder.itemView;
                    float percent = torrent.progress;
                    String torrentStatus = torrent.status;
                    torrentHolder.item = torrent;
                    ItemListTorrentBinding binding = torrentHolder.binding;
                    View indicator = binding.indicator;
                    MaterialCardView card = binding.root;
                    TextView progress = binding.progressView;
                    indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                    TextView status = binding.titleView;
                    // The status "downloaded" is shown under the label for "ready"; every other
                    // status is looked up unchanged.
                    if (torrentStatus.equals("downloaded")) {
                        Context context = card.getContext();
                        context.getClass();
                        status.setText(SettingsUtils.getStatusLabel(context, "ready"));
                    } else {
                        Context context = card.getContext();
                        context.getClass();
                        status.setText(SettingsUtils.getStatusLabel(context, torrentStatus));
                    }
                    // Progress shows only from 0 up to just under 100. For example, 42.5 is
                    // displayed through percent_format, while 100 or -1 hides the field.
                    if (percent < 0.0d || percent >= 100.0d) {
                        progress.setVisibility(View.GONE);
                    } else {
                        progress.setText(view.getContext().getString(R.string.percent_format, new Object[]{Float.valueOf(percent)}));
                        progress.setVisibility(View.VISIBLE);
                    }
                    binding.nameView.setText(torrent.filename);
                    TextView size = binding.sizeView;
                    Context context = view.getContext();
                    context.getClass();
                    size.setText(Formatter.formatFileSize(context, torrent.bytes));
                    // Each bind installs a fresh listener holding the current item, so a recycled
                    // holder never reports the row it showed before.
                    binding.card.setOnClickListener(new ClickListener(torrentHolder, 21, torrent));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ListOwner listener = this.itemCallback;
        switch (this.viewType) {
            case 0:
                // The listener cast below holds only for an adapter built with the download
                // constructor, which stores a DownloadsListFragment.
                ListItemDownloadBinding b = ListItemDownloadBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                return new DownloadHolder(b, (DownloadsListFragment) listener);
            default:
                // viewId tracks the id being looked up, so the error names the first missing child.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_torrent, viewGroup, false);
                int viewId = R.id.selectionIndicator;
                View selectionIndicator = inflate.findViewById(R.id.selectionIndicator);
                if (selectionIndicator != null) {
                    viewId = R.id.tvName;
                    TextView textView = inflate.findViewById(R.id.tvName);
                    if (textView != null) {
                        viewId = R.id.tvProgress;
                        TextView textView2 = inflate.findViewById(R.id.tvProgress);
                        if (textView2 != null) {
                            viewId = R.id.tvSize;
                            TextView textView3 = inflate.findViewById(R.id.tvSize);
                            if (textView3 != null) {
                                viewId = R.id.tvTitle;
                                TextView textView4 = inflate.findViewById(R.id.tvTitle);
                                if (textView4 != null) {
                                    // The inflated root is itself the card, so it fills both the
                                    // root and the card slots of the binding.
                                    return new TorrentHolder(new ItemListTorrentBinding((MaterialCardView) inflate, (MaterialCardView) inflate, selectionIndicator, textView, textView2, textView3, textView4), (TorrentsListFragment) listener);
                                }
                            }
                        }
                    }
                }
                Timber.e("Missing required view with ID: %s", inflate.getResources().getResourceName(viewId));
                return null;
        }
    }

    /**
     * Torrent mode sets viewType to 1 and stores the torrents fragment, which onCreateViewHolder
     * casts back to TorrentsListFragment.
     */
    public TransferListAdapter(TorrentsListFragment torrentListFragment) {
        super(new ItemDiffCallback(13));
        this.viewType = 1;
        this.itemCallback = torrentListFragment;
    }

    /**
     * Download mode sets viewType to 0 and builds its diff callback with a different argument than
     * torrent mode.
     */
    public TransferListAdapter(DownloadsListFragment downloadsListFragment) {
        super(new ItemDiffCallback(2));
        this.viewType = 0;
        this.itemCallback = downloadsListFragment;
    }
}
