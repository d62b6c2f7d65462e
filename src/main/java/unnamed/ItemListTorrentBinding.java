/*
 * Holds a torrent row's views, which are handed in already found instead of being looked up by id,
 * so the caller decides which view fills each field. root and card are separate parameters of the
 * same type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** View references of item_list_torrent: status, progress, name and size of a torrent. */
public final class ItemListTorrentBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    /**
     * indicator is a plain View, so only View methods apply to it without a cast.
     */
    public final View indicator;
    public final TextView nameView;
    public final TextView progressView;
    public final TextView sizeView;
    public final TextView titleView;

    public ItemListTorrentBinding(MaterialCardView root, MaterialCardView card, View indicator, TextView nameView, TextView progressView, TextView sizeView, TextView titleView) {
        this.root = root;
        this.card = card;
        this.indicator = indicator;
        this.nameView = nameView;
        this.progressView = progressView;
        this.sizeView = sizeView;
        this.titleView = titleView;
    }
}
