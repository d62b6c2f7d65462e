/*
 * Immutable map entry of key_ and value_ with value-based equality; setValue always throws.
 * previous, next and pinned are mutable fields that this class never reads.
 */
package unnamed;

import java.util.Map;

public final class ReadOnlyEntry implements Map.Entry, EntryMarker {
    public ReadOnlyEntry previous;
    public ReadOnlyEntry next;
    public boolean pinned;
    public final EntryKey key_;
    public final EntryValue value_;

    public ReadOnlyEntry(EntryKey key_, EntryValue value_) {
        this.key_ = key_;
        this.value_ = value_;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another ReadOnlyEntry can be equal; other Map.Entry types never are, even with the
        // same key and value.
        if (other instanceof ReadOnlyEntry) {
            ReadOnlyEntry entry = (ReadOnlyEntry) other;
            if (key_.equals(entry.key_)) {
                return value_.equals(entry.value_);
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return key_;
    }

    @Override
    public final Object getValue() {
        return value_;
    }

    @Override
    public final int hashCode() {
        // Key hash times 31 plus value hash; for example, hashes 2 and 5 give 67.
        int keyHash = key_.hashCode() * 31;
        return value_.hashCode() + keyHash;
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "Entry(key=" + key_ + ", value=" + value_ + ")";
    }
}
