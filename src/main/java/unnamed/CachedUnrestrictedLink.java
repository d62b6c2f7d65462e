/*
 * Immutable value that pairs a download item with the elapsed-realtime timestamp it was stored at;
 * equality, hashing and text all use both fields.
 */
package unnamed;

import com.github.drabetra.unchained.data.model.DownloadItem;

public final class CachedUnrestrictedLink {

    public final DownloadItem item;

    /**
     * Compared exactly in equals, so two entries for the same item made at different times are not
     * equal.
     */
    public final long createdAtElapsedRealtime;

    public CachedUnrestrictedLink(DownloadItem downloadItem, long createdAtElapsedRealtime) {
        this.item = downloadItem;
        this.createdAtElapsedRealtime = createdAtElapsedRealtime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CachedUnrestrictedLink) {
            CachedUnrestrictedLink cachedUnrestrictedLink = (CachedUnrestrictedLink) obj;
            if (java.util.Objects.equals(this.item, cachedUnrestrictedLink.item)) {
                return this.createdAtElapsedRealtime == cachedUnrestrictedLink.createdAtElapsedRealtime;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Item hash times 31 plus the Long hash of the timestamp; for example, item hash 2 and
        // timestamp 5 give 62 + 5 = 67.
        int hashCode = (this.item.hashCode() + 0) * 31;
        return Long.valueOf(this.createdAtElapsedRealtime).hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "CachedUnrestrictedLink(item=" + this.item + ", createdAtElapsedRealtime="
                + this.createdAtElapsedRealtime + ")";
    }
}
