/*
 * Navigation directions for the action from the torrent details screen to the torrent folder
 * screen, carrying one TorrentItem. getArguments puts the item under "torrent" and always puts
 * "folder" and "linkList" in as null. Equality and hashing depend on the torrent alone.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.model.TorrentItem;

import java.io.Serializable;
import java.util.Arrays;

public final class ActionTorrentDetailsToTorrentFolder implements NavDirections {

    public final TorrentItem torrentItem;

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("folder", null);
        // The put method is chosen by what the TorrentItem class implements. The check is on the
        // class, not the instance, so every call takes the same branch, and a type with neither
        // interface makes every call throw.
        if (Parcelable.class.isAssignableFrom(TorrentItem.class)) {
            bundle.putParcelable("torrent", (Parcelable) (Object) torrentItem);
        } else if (Serializable.class.isAssignableFrom(TorrentItem.class)) {
            bundle.putSerializable("torrent", (Serializable) (Object) torrentItem);
        } else {
            throw new UnsupportedOperationException(TorrentItem.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        bundle.putStringArray("linkList", null);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_torrent_details_to_torrent_folder;
    }

    public ActionTorrentDetailsToTorrentFolder(TorrentItem torrentItem) {
        this.torrentItem = torrentItem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ActionTorrentDetailsToTorrentFolder) {
                ActionTorrentDetailsToTorrentFolder other = (ActionTorrentDetailsToTorrentFolder) obj;
                return torrentItem.equals(other.torrentItem);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which compares only torrentItem; a null torrentItem makes both methods
        // throw NullPointerException.
        return torrentItem.hashCode() * 31;
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString((Object[]) null);
        return "ActionTorrentDetailsToTorrentFolder(folder=null, torrent=" + torrentItem + ", linkList=" + arrays + ")";
    }
}
