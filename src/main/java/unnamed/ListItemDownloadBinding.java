package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** View references of a card row: item_list_remote_device. */
public final class ListItemDownloadBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    public final View indicator;
    public final TextView details;
    public final TextView info;
    public final TextView title;

    public ListItemDownloadBinding(MaterialCardView root, MaterialCardView card, View indicator, TextView details, TextView info, TextView title) {
        this.root = root;
        this.card = card;
        this.indicator = indicator;
        this.details = details;
        this.info = info;
        this.title = title;
    }
}
