/*
 * Holds the three navigation arguments of the folder list screen (a folder string, a TorrentItem
 * and an array of links) and rebuilds them from a Bundle. fromBundle checks each key in turn and
 * throws on the first one that is missing. A key that is present but mapped to null still yields a
 * null field. equals, hashCode and toString all cover the three fields in the same order.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.github.drabetra.unchained.data.model.TorrentItem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class FolderListFragmentArgs implements NavArgs {
    public final String folder;
    public final String[] linkList;
    public final TorrentItem torrent;

    public FolderListFragmentArgs(String folder, TorrentItem torrent, String[] linkList) {
        this.folder = folder;
        this.torrent = torrent;
        this.linkList = linkList;
    }

    public static final FolderListFragmentArgs fromBundle(Bundle bundle) {
        // The class loader must be set before any value is read so that the TorrentItem inside can
        // be restored with this app's classes.
        bundle.setClassLoader(FolderListFragmentArgs.class.getClassLoader());
        // A missing required key throws instead of building partial arguments.
        if (!bundle.containsKey("folder")) {
            throw new IllegalArgumentException("Required argument \"folder\" is missing and does not have an android:defaultValue");
        }
        String folder = bundle.getString("folder");
        if (!bundle.containsKey("torrent")) {
            throw new IllegalArgumentException("Required argument \"torrent\" is missing and does not have an android:defaultValue");
        }
        // TorrentItem is fixed here, so this check gives the same result on every call. It throws
        // only if that type is neither Parcelable nor Serializable.
        if (!Parcelable.class.isAssignableFrom(TorrentItem.class) && !Serializable.class.isAssignableFrom(TorrentItem.class)) {
            throw new UnsupportedOperationException(TorrentItem.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        // bundle.get returns the stored object as it is, so the cast throws ClassCastException if
        // another type sits under this key.
        TorrentItem torrent = (TorrentItem) bundle.get("torrent");
        if (!bundle.containsKey("linkList")) {
            throw new IllegalArgumentException("Required argument \"linkList\" is missing and does not have an android:defaultValue");
        }
        String[] linkList = bundle.getStringArray("linkList");
        return new FolderListFragmentArgs(folder, torrent, linkList);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FolderListFragmentArgs)) {
            return false;
        }
        FolderListFragmentArgs other = (FolderListFragmentArgs) obj;
        if (!Objects.equals(this.folder, other.folder)) {
            return false;
        }
        if (!Objects.equals(this.torrent, other.torrent)) {
            return false;
        }
        return Objects.equals(this.linkList, other.linkList);
    }

    @Override
    public final int hashCode() {
        String str = this.folder;
        int iHashCode = 0;
        // Null fields count as 0 and each step multiplies by 31, so arguments that are all null
        // hash to (0*31+0)*31+0 = 0. The array is hashed by its contents through Arrays.hashCode.
        int iHashCode2 = ((str == null ? 0 : str.hashCode()) * 31) + (this.torrent == null ? 0 : this.torrent.hashCode());
        String[] strArr = this.linkList;
        if (strArr != null) {
            iHashCode = Arrays.hashCode(strArr);
        }
        return (iHashCode2 * 31) + iHashCode;
    }

    @Override
    public final String toString() {
        String links = Arrays.toString(this.linkList);
        return new StringBuilder("FolderListFragmentArgs(folder=").append(this.folder).append(", torrent=").append(this.torrent)
                .append(", linkList=").append(links).append(")").toString();
    }
}
