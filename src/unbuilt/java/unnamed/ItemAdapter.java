package unnamed;

// The folder (download) mode of ItemAdapter, not joined yet, moved out of
// src/main/java/unnamed/ItemAdapter.java, which holds the theme and remote device modes (see
// README).

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.customview.ThemeColorsCircle;
import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;
import com.github.drabetra.unchained.remotedevice.view.RemoteDeviceListFragment;
import com.google.android.material.card.MaterialCardView;

public final class ItemAdapter extends RecyclerAdapterBase {
    @Override
    public final int getItemViewType(final int position) {
        return switch (viewType) {
            case 0 -> R.layout.item_list_download;
        };
    }

    @Override
    public final void onBindViewHolder(final RecyclerHolder recyclerHolder, final int i) {
        switch (viewType) {
            case 0: {
                final DownloadViewHolder downloadViewHolder = (DownloadViewHolder) recyclerHolder;
                final DownloadItem downloadItem = (DownloadItem) getItem(i);
                // A null item is skipped, leaving the holder showing whatever it was last bound
                // to.
                if (downloadItem != null) {
                    final SelectionHolder selectionHolder = (SelectionHolder) payload;
                    // Selection is tested by list membership, so it depends on DownloadItem
                    // equality; with no SelectionHolder nothing is marked selected.
                    final boolean selected = selectionHolder != null && selectionHolder.selectedItems.contains(downloadItem);
                    final View itemView = downloadViewHolder.itemView;
                    downloadViewHolder.item = downloadItem;
                    final ListItemDownloadBinding binding = downloadViewHolder.binding;
                    binding.indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                    final TextView titleView = binding.title;
                    final Integer streamable = downloadItem.streamable;
                    String label;
                    // Only a streamable value of exactly 1 counts; null or any other value shows
                    // the download label.
                    if (streamable != null && streamable == 1) {
                        label = itemView.getContext().getString(R.string.streaming);
                    } else {
                        label = itemView.getContext().getString(R.string.download);
                    }
                    titleView.setText(label);
                    binding.details.setText(downloadItem.filename);
                    final TextView infoView = binding.info;
                    final Context context = itemView.getContext();
                    infoView.setText(SizeFormatter.format(context, downloadItem.filesize));
                    binding.card.setOnClickListener(new ClickListener(downloadViewHolder, 7, downloadItem));
                    break;
                }
                break;
            }
        }
    }

    /**
     * The viewType parameter is ignored; the mode field alone decides which holder is built.
     */
    @Override
    public final RecyclerHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        final ListOwner listener = this.listener;
        switch (this.viewType) {
            case 0: {
                // The download row's binding does its own lookup of child views.
                return new DownloadViewHolder(ListItemDownloadBinding.inflate(from, viewGroup), (FolderListFragment) listener);
            }
        }
    }

    /**
     * Download mode: payload stays null until a SelectionHolder is set, so no row shows as
     * selected.
     */
    public ItemAdapter(final FolderListFragment listener) {
        super(new ItemDiffCallback(3));
        this.viewType = 0;
        this.listener = listener;
    }
}
