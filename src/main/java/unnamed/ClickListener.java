/*
 * One listener class serves several lists. Each row gets a ClickListener holding its view holder,
 * a kind and the row's item. onClick casts the holder and the item to the types that the kind
 * expects and forwards to the holder's fragment or callbacks. The holder and item must match the
 * kind, or the cast throws ClassCastException. A kind other than the five handled ones throws
 * IllegalArgumentException on the click, not at construction.
 */
package unnamed;

import android.view.View;

import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.model.TorrentItem;

/**
 * A list row's click, picked by kind: 5 (the lists tab) and 7 (a folder list) open a download's
 * details, 11 a remote device, 17 a theme row of the theme picker, 21 a torrent's details.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object holder;
    public final int kind;
    public final Object item;

    public ClickListener(Object holder, int kind, Object item) {
        this.holder = holder;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                ((DownloadHolder) holder).fragment.openDetails((DownloadItem) item);
                break;
            case 7:
                ((DownloadViewHolder) holder).fragment.openDetails((DownloadItem) item);
                break;
            case 11:
                ((RemoteDeviceViewHolder) holder).fragment.openDevice((RemoteDevice) item);
                break;
            case 17:
                ((ThemeViewHolder) holder).callbacks.onThemeClicked((ThemeItem) item);
                break;
            case 21:
                ((TorrentHolder) holder).fragment.openDetails((TorrentItem) item);
                break;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
