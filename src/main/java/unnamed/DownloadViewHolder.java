/*
 * A folder list's view holder that keeps the row's binding, the FolderListFragment that owns it
 * and the download it shows, in the same way DownloadHolder does for the lists tab.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;

/** A row of a folder list. */
public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final ListItemDownloadBinding binding;
    public final FolderListFragment fragment;
    /** The download the row shows. */
    public DownloadItem item;

    public DownloadViewHolder(ListItemDownloadBinding binding, FolderListFragment fragment) {
        // binding.root becomes the holder's itemView.
        super(binding.root);
        this.binding = binding;
        this.fragment = fragment;
    }
}
