package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.github.drabetra.unchained.data.local.RemoteDevice;

/**
 * Tells a list adapter which rows stand for the same item, by kind: 6 remote devices (same id),
 * 10 themes (same key).
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        switch (kind) {
            case 6:
                return ((RemoteDevice) oldItem).id == ((RemoteDevice) newItem).id;
            case 10:
                return ((ThemeItem) oldItem).key.equals(((ThemeItem) newItem).key);
            default:
                throw new IllegalArgumentException("kind " + kind + " is not joined");
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return oldItem.equals(newItem);
    }
}
