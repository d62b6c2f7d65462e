package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/** Tells a list's rows apart, picked by kind: 10 themes, the same theme when the keys match. */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        switch (kind) {
            case 10:
                return ((ThemeItem) oldItem).key.equals(((ThemeItem) newItem).key);
            default:
                throw new IllegalArgumentException("kind " + kind + " is not joined");
        }
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}
