/*
 * Shows one of three kinds of row in a RecyclerView list, and the constructor used fixes the kind
 * for the adapter's lifetime: download items for a folder-list fragment, remote devices for a
 * remote-device list fragment, and theme choices for a theme listener. The viewType field drives
 * every switch, so getItemViewType, onCreateViewHolder and onBindViewHolder agree for a given
 * adapter. onCreateViewHolder inflates and checks the row layout, then wraps it in a holder of
 * that kind together with the listener. onBindViewHolder casts that holder and the list item back
 * to the same kind and fills its views. payload is read as a selection holder for download and
 * device rows and as the selected theme key for theme rows.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.customview.ThemeColorsCircle;
import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;
import com.github.drabetra.unchained.remotedevice.view.RemoteDeviceListFragment;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

public final class ItemAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    // 0: downloads, 1: remote devices, otherwise themes
    public final int viewType;
    /**
     * Stored as the common ListOwner type and cast to the concrete fragment or ThemeListener in
     * onCreateViewHolder, so the constructor that set viewType also decides which cast is used.
     */
    public final ListOwner listener;
    /**
     * Not final and public, so it can be replaced after construction. Only the theme constructor
     * sets it, to a String key; for the other two it starts null, which onBindViewHolder treats as
     * nothing selected.
     */
    public Object payload;

    public ItemAdapter(final ThemeListener listener, final String payload) {
        // Each constructor passes a different number to ItemDiffCallback (10 here, 6 and 3 in the
        // others); the adapter never reads it again.
        super(new ItemDiffCallback(10));
        this.viewType = 2;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Returns the layout resource id itself as the view type; every position of one adapter
        // gets the same value, because the choice depends only on the field.
        return switch (viewType) {
            case 0 -> R.layout.item_list_download;
            case 1 -> R.layout.item_list_remote_device;
            default -> R.layout.item_theme_list;
        };
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder recyclerHolder, final int position) {
        switch (viewType) {
            case 0: {
                // The cast holds because onCreateViewHolder built a DownloadViewHolder for this
                // same viewType; getItem reads from the list last submitted to the ListAdapter.
                final DownloadViewHolder downloadViewHolder = (DownloadViewHolder) recyclerHolder;
                final DownloadItem downloadItem = (DownloadItem) getItem(position);
                // A null item leaves a recycled holder showing whatever row it was last bound to.
                if (downloadItem != null) {
                    final SelectionHolder selectionHolder = (SelectionHolder) payload;
                    // Selection means membership in selectedItems, so it depends on how
                    // DownloadItem defines equality; a null payload means unselected.
                    final boolean selected = selectionHolder != null && selectionHolder.selectedItems.contains(downloadItem);
                    final View itemView = downloadViewHolder.itemView;
                    downloadViewHolder.item = downloadItem;
                    final ListItemDownloadBinding binding = downloadViewHolder.binding;
                    // GONE takes the indicator out of the layout, unlike the device row, which
                    // uses INVISIBLE and keeps the space.
                    binding.indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                    final TextView titleView = binding.title;
                    final Integer streamable = downloadItem.streamable;
                    String label;
                    // streamable is a nullable Integer; only the exact value 1 picks the streaming
                    // label, so null, 0 or any other number shows the download label.
                    if (streamable != null && streamable == 1) {
                        label = itemView.getContext().getString(R.string.streaming);
                    } else {
                        label = itemView.getContext().getString(R.string.download);
                    }
                    titleView.setText(label);
                    binding.details.setText(downloadItem.filename);
                    final TextView infoView = binding.info;
                    final Context context = itemView.getContext();
                    // formatFileSize turns the raw byte count into a short localized size string
                    // with a unit.
                    infoView.setText(Formatter.formatFileSize(context, downloadItem.filesize));
                    // Each row kind passes its own number (7, 11, 17) to ClickListener along with
                    // the holder and the item that was bound.
                    binding.card.setOnClickListener(new ClickListener(downloadViewHolder, 7, downloadItem));
                    break;
                }
                break;
            }
            case 1: {
                final RemoteDeviceViewHolder remoteDeviceViewHolder = (RemoteDeviceViewHolder) recyclerHolder;
                final RemoteDevice remoteDevice = (RemoteDevice) getItem(position);
                if (remoteDevice != null) {
                    final SelectionHolder selectionHolder = (SelectionHolder) payload;
                    if (selectionHolder != null) {
                        selectionHolder.selectedItems.contains(remoteDevice);
                    }
                    remoteDeviceViewHolder.device = remoteDevice;
                    final ListItemDownloadBinding binding = remoteDeviceViewHolder.binding;
                    final TextView servicesView = binding.info;
                    // Only the default device shows the indicator; INVISIBLE keeps the row layout
                    // the same either way.
                    binding.indicator.setVisibility(remoteDevice.isDefault() ? View.VISIBLE : View.INVISIBLE);
                    final Integer services = remoteDevice.getServices();
                    final int serviceCount;
                    // A null service count becomes 0 for the plural lookup, but the text is then
                    // set empty and the view hidden, so the 0 never appears on screen.
                    if (services != null) {
                        serviceCount = services;
                    } else {
                        serviceCount = 0;
                    }
                    // getQuantityString picks the plural form for serviceCount and fills the
                    // number in; for example 3 selects the plural form and formats 3 into it.
                    servicesView.setText((remoteDevice.getServices() == null) ? "" : remoteDeviceViewHolder.itemView.getContext().getResources().getQuantityString(R.plurals.services_format, serviceCount, Integer.valueOf(serviceCount)));
                    servicesView.setVisibility(remoteDevice.getServices() != null ? View.VISIBLE : View.GONE);
                    binding.title.setText(remoteDevice.getName());
                    binding.details.setText(remoteDevice.getAddress());
                    binding.card.setOnClickListener(new ClickListener(remoteDeviceViewHolder, 11, remoteDevice));
                }
                return;
            }
            default: {
                final ThemeViewHolder themeViewHolder = (ThemeViewHolder) recyclerHolder;
                final ThemeItem themeItem = (ThemeItem) getItem(position);
                // getClass() works only as a null check here: a null theme item throws
                // NullPointerException instead of being skipped as in the other two kinds.
                themeItem.getClass();
                // Objects.equals counts two nulls as equal, so a theme with a null key shows as
                // selected when payload is also null.
                final boolean selected = Objects.equals(themeItem.key, (String) payload);
                final ListItemThemeBinding themeBinding = themeViewHolder.binding;
                ((TextView) themeBinding.nameView).setText(themeItem.name);
                final ThemeColorsCircle colorCircle = (ThemeColorsCircle) themeBinding.colorCircle;
                colorCircle.setTopColor(themeItem.topColor);
                colorCircle.setBottomLeftColor(themeItem.bottomLeftColor);
                colorCircle.setBottomRightColor(themeItem.bottomRightColor);
                ((ImageView) themeBinding.checkView).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                ((ConstraintLayout) themeBinding.root).setOnClickListener(new ClickListener(themeViewHolder, 17, themeItem));
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The viewType argument (the layout id from getItemViewType) is not read; the switch uses
        // the adapter's field, which gives the same choice.
        switch (this.viewType) {
            case 0: {
                // Download rows use the binding's own inflate helper, while the theme and device
                // branches inflate by hand and check each child view.
                return new DownloadViewHolder(ListItemDownloadBinding.inflate(inflater, viewGroup), (FolderListFragment) listener);
            }
            default: {
                // Inflated with attachToRoot false because RecyclerView attaches row views itself.
                final View inflate = inflater.inflate(R.layout.item_theme_list, viewGroup, false);
                final ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                // id always holds the view about to be looked up, so when a lookup returns null
                // the exception names the first missing view; for example, a layout without
                // theme_name reports that id.
                int id = R.id.theme_color;
                final ThemeColorsCircle circle = (ThemeColorsCircle) inflate.findViewById(R.id.theme_color);
                if (circle != null) {
                    id = R.id.theme_name;
                    final TextView nameView = (TextView) inflate.findViewById(R.id.theme_name);
                    if (nameView != null) {
                        id = R.id.theme_selected_check;
                        final ImageView checkView = (ImageView) inflate.findViewById(R.id.theme_selected_check);
                        if (checkView != null) {
                            // The ConstraintLayout root fills the first two slots of the binding,
                            // followed by the three views found and a fixed 11.
                            return new ThemeViewHolder(new ListItemThemeBinding(constraintLayout, constraintLayout, circle, nameView, checkView, 11), (ThemeListener) listener);
                        }
                    }
                }
                // Reached only when a lookup failed; getResourceName turns the remembered id into
                // its readable resource name for the message.
                throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(id));
            }
            case 1: {
                // Device rows reuse ListItemDownloadBinding with the card as root plus the
                // indicator, details, services and title views; llContent is only checked for
                // presence and is not kept.
                final View inflate = inflater.inflate(R.layout.item_list_remote_device, viewGroup, false);
                final MaterialCardView materialCardView = (MaterialCardView) inflate;
                int id = R.id.defaultIndicator;
                final View indicator = inflate.findViewById(R.id.defaultIndicator);
                if (indicator != null) {
                    id = R.id.llContent;
                    if (((LinearLayout) inflate.findViewById(R.id.llContent)) != null) {
                        id = R.id.tvDetails;
                        final TextView detailsView = (TextView) inflate.findViewById(R.id.tvDetails);
                        if (detailsView != null) {
                            id = R.id.tvServices;
                            final TextView servicesView = (TextView) inflate.findViewById(R.id.tvServices);
                            if (servicesView != null) {
                                id = R.id.tvTitle;
                                final TextView titleView = (TextView) inflate.findViewById(R.id.tvTitle);
                                if (titleView != null) {
                                    return new RemoteDeviceViewHolder(new ListItemDownloadBinding(materialCardView, materialCardView, indicator, detailsView, servicesView, titleView), (RemoteDeviceListFragment) listener);
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(id));
            }
        }
    }

    /**
     * Device constructor; payload stays null until it is assigned from outside.
     */
    public ItemAdapter(final RemoteDeviceListFragment listener) {
        super(new ItemDiffCallback(6));
        this.viewType = 1;
        this.listener = listener;
    }

    /**
     * Download constructor; payload also starts null, so no row shows as selected until a
     * SelectionHolder is assigned.
     */
    public ItemAdapter(final FolderListFragment listener) {
        super(new ItemDiffCallback(3));
        this.viewType = 0;
        this.listener = listener;
    }
}
