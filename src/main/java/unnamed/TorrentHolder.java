/*
 * Keeps the binding of a torrent row, whose root is the row's view, and the TorrentsListFragment
 * that built it. The constructor leaves item null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.data.model.TorrentItem;

/** A row of the lists tab's torrents. */
public final class TorrentHolder extends RecyclerView.ViewHolder {
    public final ItemListTorrentBinding binding;
    public final TorrentsListFragment fragment;
    public TorrentItem item;

    public TorrentHolder(ItemListTorrentBinding binding, TorrentsListFragment fragment) {
        super(binding.root);
        this.binding = binding;
        this.fragment = fragment;
    }
}
