/*
 * Holds the views of one download card row so that an adapter can fill them without looking them
 * up again. The constructor stores each view under two names, a generic one and a row-specific
 * alias, and both refer to the same object. inflate builds the row from item_list_download without
 * attaching it and finds its child views by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View references of a card row: item_list_download and item_list_remote_device. TransferListAdapter
 * reads the views of item_list_download under the names tvType, tvName, tvSize and
 * selectionIndicator.
 */
public final class ListItemDownloadBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    public final View indicator;
    public final TextView details;
    public final TextView info;
    public final TextView title;
    public final View selectionIndicator;
    public final TextView tvName;
    public final TextView tvSize;
    public final TextView tvType;

    /**
     * The aliases are the same objects: selectionIndicator is indicator, tvName is details, tvSize
     * is info and tvType is title, so writing through either name changes one view.
     */
    public ListItemDownloadBinding(MaterialCardView root, MaterialCardView card, View indicator, TextView details, TextView info, TextView title) {
        this.root = root;
        this.card = card;
        this.indicator = indicator;
        this.details = details;
        this.info = info;
        this.title = title;
        this.selectionIndicator = indicator;
        this.tvName = details;
        this.tvSize = info;
        this.tvType = title;
    }

    /** A row of item_list_download: the type label, the file name and its size. */
    public static ListItemDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent applies its layout params, while false leaves adding the row to the
        // caller. The cast requires the layout's root to be a MaterialCardView, which then serves
        // as both root and card.
        MaterialCardView root = (MaterialCardView) inflater.inflate(R.layout.item_list_download, parent, false);
        return new ListItemDownloadBinding(root, root, root.findViewById(R.id.selectionIndicator),
                root.findViewById(R.id.tvName), root.findViewById(R.id.tvSize), root.findViewById(R.id.tvTitle));
    }
}
