/*
 * Ties one list row's binding to the owning fragment so the row's code can reach both. The shown
 * device is assigned after construction and is null until then.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.remotedevice.view.RemoteDeviceListFragment;

/** A row of the remote device list. */
public final class RemoteDeviceViewHolder extends RecyclerView.ViewHolder {
    public final ListItemDownloadBinding binding;
    public final RemoteDeviceListFragment fragment;
    /** The device the row shows. */
    public RemoteDevice device;

    public RemoteDeviceViewHolder(ListItemDownloadBinding binding, RemoteDeviceListFragment fragment) {
        // The binding's root view becomes itemView.
        super(binding.root);
        this.binding = binding;
        this.fragment = fragment;
    }
}
