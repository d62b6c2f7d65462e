/*
 * A DiffUtil callback shared by several list adapters. It decides identity by kind, using each
 * item's id or key, and compares contents with equals.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.model.TorrentItem;

/**
 * Tells a list adapter which rows stand for the same item, by kind: 2 and 3 downloads, 6 remote devices,
 * 13 torrents (same id), 10 themes (same key).
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // The cast must match the kind: items of another class throw ClassCastException.
        switch (kind) {
            case 2:
            case 3:
                return ((DownloadItem) oldItem).id.equals(((DownloadItem) newItem).id);
            case 6:
                return ((RemoteDevice) oldItem).id == ((RemoteDevice) newItem).id;
            case 10:
                return ((ThemeItem) oldItem).key.equals(((ThemeItem) newItem).key);
            case 13:
                return ((TorrentItem) oldItem).id.equals(((TorrentItem) newItem).id);
            default:
                // An unknown kind fails on the first comparison, not when the callback is
                // constructed.
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // equals compares the whole items, so a row is redrawn whenever any field that equals
        // checks has changed.
        return oldItem.equals(newItem);
    }
}
