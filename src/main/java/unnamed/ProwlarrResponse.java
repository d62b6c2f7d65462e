/*
 * Holds one item reported by an indexer, decoded by a kotlinx.serialization serializer:
 * identifiers, titles, size, age in three units, external database ids, links, flags, categories
 * and peer counts. The constructor takes a presence bitmask followed by one argument per field in
 * declaration order. It throws when any required field is missing and replaces each absent
 * optional field with null or an empty list. The static child-serializer table holds lazily built
 * entries for the two list fields only. equals, hashCode and toString all walk every field in the
 * same order, and two records are equal exactly when every field matches.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class ProwlarrResponse {
    public static final ProwlarrResponseCompanion Companion;
    /**
     * One slot per field in declaration order, 25 in all; only slots 16 and 17, indexerFlags and
     * categories, hold a Lazy, and every other slot is null.
     */
    public static final Lazy[] $childSerializers;
    public final String guid;
    public final int age;
    public final double ageHours;
    public final double ageMinutes;
    public final long size;
    /**
     * Null whenever bit 0x20 of the constructor's mask is clear.
     */
    public final Integer files;
    public final int indexerId;
    public final String indexer;
    public final String title;
    public final String sortTitle;
    /**
     * imdbId through tvMazeId use bits 0x400, 0x800, 0x1000 and 0x2000; each is null when its bit
     * is clear.
     */
    public final Integer imdbId;
    public final Integer tmdbId;
    public final Integer tvdbId;
    public final Integer tvMazeId;
    public final String publishDate;
    public final String infoUrl;
    /**
     * indexerFlags and categories fall back to Collections.emptyList(), which is immutable, when
     * bits 0x10000 and 0x20000 are clear.
     */
    public final List indexerFlags;
    public final List categories;
    /**
     * downloadUrl, magnetUrl and infoHash use bits 0x40000, 0x80000 and 0x100000 and default to
     * null.
     */
    public final String downloadUrl;
    public final String magnetUrl;
    public final String infoHash;
    public final int seeders;
    public final int leechers;
    public final String protocol;
    public final String fileName;

    static {
        Companion = new ProwlarrResponseCompanion();
        // PUBLICATION mode runs initializers without a lock; several threads may build a value at
        // once, but all of them then see the first value stored.
        $childSerializers = new Lazy[]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(19)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(20)), null, null, null, null, null, null, null};
    }

    // Each bit of seenMask marks a field that was present in the decoded input
    public ProwlarrResponse(int seenMask, String guid, int age, double ageHours, double ageMinutes, long size, Integer files, int indexerId, String indexer, String title, String sortTitle, Integer imdbId, Integer tmdbId, Integer tvdbId, Integer tvMazeId, String publishDate, String infoUrl, List indexerFlags, List categories, String downloadUrl, String magnetUrl, String infoHash, int seeders, int leechers, String protocol, String fileName) {
        // Bit i stands for the i-th field in declaration order, with guid as bit 0 and fileName as
        // bit 24. 0x1E0C3DF sets the 15 bits of the fields that have no default, and 31507423 is
        // the same mask in decimal. Example: a mask of 0x1E0C2DF lacks bit 8 (title), so the
        // masked value differs from the required one and the missing-field exception is thrown
        // before any field is assigned.
        if (0x1E0C3DF != (seenMask & 0x1E0C3DF)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31507423, ProwlarrResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.guid = guid;
        this.age = age;
        this.ageHours = ageHours;
        this.ageMinutes = ageMinutes;
        this.size = size;
        // For each optional field, a clear bit discards the passed argument and stores the
        // default, so the argument given for an absent field never matters.
        if ((seenMask & 0x20) == 0) {
            this.files = null;
        } else {
            this.files = files;
        }
        this.indexerId = indexerId;
        this.indexer = indexer;
        this.title = title;
        this.sortTitle = sortTitle;
        if ((seenMask & 0x400) == 0) {
            this.imdbId = null;
        } else {
            this.imdbId = imdbId;
        }
        if ((seenMask & 0x800) == 0) {
            this.tmdbId = null;
        } else {
            this.tmdbId = tmdbId;
        }
        if ((seenMask & 0x1000) == 0) {
            this.tvdbId = null;
        } else {
            this.tvdbId = tvdbId;
        }
        if ((seenMask & 0x2000) == 0) {
            this.tvMazeId = null;
        } else {
            this.tvMazeId = tvMazeId;
        }
        this.publishDate = publishDate;
        this.infoUrl = infoUrl;
        // One empty list is the default for both list fields, so an absent list equals a present
        // but empty one, since List equality compares elements.
        List emptyList = Collections.emptyList();
        if ((0x10000 & seenMask) == 0) {
            this.indexerFlags = emptyList;
        } else {
            this.indexerFlags = indexerFlags;
        }
        if ((0x20000 & seenMask) == 0) {
            this.categories = emptyList;
        } else {
            this.categories = categories;
        }
        if ((0x40000 & seenMask) == 0) {
            this.downloadUrl = null;
        } else {
            this.downloadUrl = downloadUrl;
        }
        if ((0x80000 & seenMask) == 0) {
            this.magnetUrl = null;
        } else {
            this.magnetUrl = magnetUrl;
        }
        if ((seenMask & 0x100000) == 0) {
            this.infoHash = null;
        } else {
            this.infoHash = infoHash;
        }
        this.seeders = seeders;
        this.leechers = leechers;
        this.protocol = protocol;
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProwlarrResponse)) {
            return false;
        }
        ProwlarrResponse prowlarrResponse = (ProwlarrResponse)object;
        // Objects.equals accepts null on either side, so two null optional fields count as equal.
        if (!Objects.equals(this.guid, prowlarrResponse.guid)) {
            return false;
        }
        if (this.age != prowlarrResponse.age) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in line with Double.hashCode below.
        if (Double.compare(this.ageHours, prowlarrResponse.ageHours) != 0) {
            return false;
        }
        if (Double.compare(this.ageMinutes, prowlarrResponse.ageMinutes) != 0) {
            return false;
        }
        if (this.size != prowlarrResponse.size) {
            return false;
        }
        if (!Objects.equals(this.files, prowlarrResponse.files)) {
            return false;
        }
        if (this.indexerId != prowlarrResponse.indexerId) {
            return false;
        }
        if (!Objects.equals(this.indexer, prowlarrResponse.indexer)) {
            return false;
        }
        if (!Objects.equals(this.title, prowlarrResponse.title)) {
            return false;
        }
        if (!Objects.equals(this.sortTitle, prowlarrResponse.sortTitle)) {
            return false;
        }
        if (!Objects.equals(this.imdbId, prowlarrResponse.imdbId)) {
            return false;
        }
        if (!Objects.equals(this.tmdbId, prowlarrResponse.tmdbId)) {
            return false;
        }
        if (!Objects.equals(this.tvdbId, prowlarrResponse.tvdbId)) {
            return false;
        }
        if (!Objects.equals(this.tvMazeId, prowlarrResponse.tvMazeId)) {
            return false;
        }
        if (!Objects.equals(this.publishDate, prowlarrResponse.publishDate)) {
            return false;
        }
        if (!Objects.equals(this.infoUrl, prowlarrResponse.infoUrl)) {
            return false;
        }
        if (!Objects.equals(this.indexerFlags, prowlarrResponse.indexerFlags)) {
            return false;
        }
        if (!Objects.equals(this.categories, prowlarrResponse.categories)) {
            return false;
        }
        if (!Objects.equals(this.downloadUrl, prowlarrResponse.downloadUrl)) {
            return false;
        }
        if (!Objects.equals(this.magnetUrl, prowlarrResponse.magnetUrl)) {
            return false;
        }
        if (!Objects.equals(this.infoHash, prowlarrResponse.infoHash)) {
            return false;
        }
        if (this.seeders != prowlarrResponse.seeders) {
            return false;
        }
        if (this.leechers != prowlarrResponse.leechers) {
            return false;
        }
        if (!Objects.equals(this.protocol, prowlarrResponse.protocol)) {
            return false;
        }
        if (!Objects.equals(this.fileName, prowlarrResponse.fileName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same fields as equals, in the same order, with multiplier 31; guid.hashCode()
        // is called directly, so guid must be non-null here.
        int result = this.guid.hashCode() * 31;
        result = HashCombiner.combineInt(this.age, result, 31);
        result = (Double.hashCode(this.ageHours) + result) * 31;
        result = (Double.hashCode(this.ageMinutes) + result) * 31;
        result = (Long.hashCode(this.size) + result) * 31;
        Integer files = this.files;
        // A null nullable field adds 0, so with files == null a running value r simply becomes r *
        // 31.
        result = (result + (files == null ? 0 : files.hashCode())) * 31;
        result = HashCombiner.combineString(HashCombiner.combineString(HashCombiner.combineString(HashCombiner.combineInt(this.indexerId, result, 31), 31, this.indexer), 31, this.title), 31, this.sortTitle);
        Integer imdbId = this.imdbId;
        result = (result + (imdbId == null ? 0 : imdbId.hashCode())) * 31;
        Integer tmdbId = this.tmdbId;
        result = (result + (tmdbId == null ? 0 : tmdbId.hashCode())) * 31;
        Integer tvdbId = this.tvdbId;
        result = (result + (tvdbId == null ? 0 : tvdbId.hashCode())) * 31;
        Integer tvMazeId = this.tvMazeId;
        result = HashCombiner.combineString(HashCombiner.combineString((result + (tvMazeId == null ? 0 : tvMazeId.hashCode())) * 31, 31, this.publishDate), 31, this.infoUrl);
        result = HashCombiner.combineList(this.indexerFlags, result, 31);
        result = HashCombiner.combineList(this.categories, result, 31);
        String downloadUrl = this.downloadUrl;
        result = (result + (downloadUrl == null ? 0 : downloadUrl.hashCode())) * 31;
        String magnetUrl = this.magnetUrl;
        result = (result + (magnetUrl == null ? 0 : magnetUrl.hashCode())) * 31;
        String infoHash = this.infoHash;
        result = (result + (infoHash == null ? 0 : infoHash.hashCode())) * 31;
        result = HashCombiner.combineInt(this.seeders, result, 31);
        result = HashCombiner.combineString(HashCombiner.combineInt(this.leechers, result, 31), 31, this.protocol);
        // fileName is added last with no further multiply and, like guid, must be non-null.
        return this.fileName.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order as name=value; null fields appear as the text
        // null, and lists print with their own toString.
        return "ProwlarrResponse(guid=" + this.guid + ", age=" + this.age + ", ageHours=" + this.ageHours + ", ageMinutes=" + this.ageMinutes + ", size=" + this.size + ", files=" + this.files + ", indexerId=" + this.indexerId + ", indexer=" + this.indexer + ", title=" + this.title + ", sortTitle=" + this.sortTitle + ", imdbId=" + this.imdbId + ", tmdbId=" + this.tmdbId + ", tvdbId=" + this.tvdbId + ", tvMazeId=" + this.tvMazeId + ", publishDate=" + this.publishDate + ", infoUrl=" + this.infoUrl + ", indexerFlags=" + this.indexerFlags + ", categories=" + this.categories + ", downloadUrl=" + this.downloadUrl + ", magnetUrl=" + this.magnetUrl + ", infoHash=" + this.infoHash + ", seeders=" + this.seeders + ", leechers=" + this.leechers + ", protocol=" + this.protocol + ", fileName=" + this.fileName + ")";
    }
}
