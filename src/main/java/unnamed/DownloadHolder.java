/*
 * A view holder that keeps the row's binding, the list fragment it belongs to and the download it
 * currently shows.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.data.model.DownloadItem;

/** A row of the lists tab's downloads. */
public final class DownloadHolder extends RecyclerView.ViewHolder {
    public final ListItemDownloadBinding binding;
    public final DownloadsListFragment fragment;
    /**
     * Null until a download is assigned to the row.
     */
    public DownloadItem item;

    public DownloadHolder(ListItemDownloadBinding binding, DownloadsListFragment fragment) {
        super(binding.root);
        this.binding = binding;
        this.fragment = fragment;
    }
}
