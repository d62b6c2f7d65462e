/*
 * Maps long keys to objects using two parallel arrays kept sorted by key and searched by binary
 * search. remove only marks a value with the DELETED sentinel and sets mGarbage. size, keyAt,
 * valueAt and indexOfKey first compact live entries to the front, while put compacts only when the
 * arrays are full. put reuses a deleted slot at the insertion point where it can; otherwise it
 * shifts later entries right and grows the arrays when needed.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseMap implements Cloneable {

    public boolean mGarbage = false;
    public long[] mKeys;
    public int mSize;
    public Object[] mValues;

    public LongSparseMap() {
        // Smallest ideal allocation that holds 80 bytes.
        int shift = 4;
        int byteSize;
        while (true) {
            byteSize = 80;
            if (shift >= 32) {
                break;
            }
            byteSize = (1 << shift) - 12;
            if (80 <= byteSize) {
                break;
            }
            shift++;
        }
        int capacity = byteSize / 8;
        this.mKeys = new long[capacity];
        this.mValues = new Object[capacity];
    }

    public final void clear() {
        int size = this.mSize;
        Object[] values = this.mValues;
        // Only values are nulled, so the objects can be collected. Stale keys past mSize are never
        // read because every search is bounded by mSize.
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        this.mSize = 0;
        this.mGarbage = false;
    }

    public final Object get(long key) {
        Object value;
        int index = MiscUtils.binarySearch(this.mKeys, this.mSize, key);
        // A negative index means the key is absent. A DELETED slot also yields null, so a stored
        // null value and a missing key look the same to callers.
        return (index < 0 || (value = this.mValues[index]) == CommonValues.DELETED) ? null : value;
    }

    public final int indexOfKey(long key) {
        // Compacting first makes the returned index match the positions that keyAt and valueAt
        // read after their own compaction.
        if (this.mGarbage) {
            int i2 = this.mSize;
            long[] jArr = this.mKeys;
            Object[] objArr = this.mValues;
            int i3 = 0;
            // i3 is the write position: each live entry moves down to it, its old value slot is
            // nulled, and i3 ends as the live count. For example, values [a, DELETED, b] become
            // [a, b, null] with size 2.
            for (int i4 = 0; i4 < i2; i4++) {
                Object obj = objArr[i4];
                if (obj != CommonValues.DELETED) {
                    if (i4 != i3) {
                        jArr[i3] = jArr[i4];
                        objArr[i3] = obj;
                        objArr[i4] = null;
                    }
                    i3++;
                }
            }
            this.mGarbage = false;
            this.mSize = i3;
        }
        return MiscUtils.binarySearch(this.mKeys, this.mSize, key);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        LongSparseMap longSparseMap = (LongSparseMap) super.clone();
        // Cloning the arrays lets the copy change independently, while the stored value objects
        // themselves are shared.
        longSparseMap.mKeys = this.mKeys.clone();
        longSparseMap.mValues = this.mValues.clone();
        return longSparseMap;
    }

    public final long keyAt(int index) {
        if (index >= 0 && index < this.mSize) {
            if (this.mGarbage) {
                int i = this.mSize;
                long[] jArr = this.mKeys;
                Object[] objArr = this.mValues;
                int i2 = 0;
                for (int i3 = 0; i3 < i; i3++) {
                    Object obj = objArr[i3];
                    if (obj != CommonValues.DELETED) {
                        if (i3 != i2) {
                            jArr[i2] = jArr[i3];
                            objArr[i2] = obj;
                            objArr[i3] = null;
                        }
                        i2++;
                    }
                }
                this.mGarbage = false;
                this.mSize = i2;
            }
            return this.mKeys[index];
        }
        // An out-of-range index goes to Logger.illegalArgument; if that call returns, 0 is
        // returned.
        Logger.illegalArgument(StringBuilders.concatInt(index, "Expected index to be within 0..size()-1, but was "));
        return 0L;
    }

    public final void put(long key, Object value) {
        Object deleted = CommonValues.DELETED;
        int index = MiscUtils.binarySearch(this.mKeys, this.mSize, key);
        // An existing key, even one marked DELETED, just has its value replaced.
        if (index >= 0) {
            this.mValues[index] = value;
            return;
        }
        // ~index recovers the insertion point, so keys[i - 1] < key < keys[i] among the first
        // mSize entries.
        int i = ~index;
        int i2 = this.mSize;
        // A DELETED slot at the insertion point can take the new key directly, because sorted
        // order still holds there, and this saves a shift.
        if (i < i2 && this.mValues[i] == deleted) {
            this.mKeys[i] = key;
            this.mValues[i] = value;
            return;
        }
        if (this.mGarbage) {
            long[] jArr = this.mKeys;
            // Compaction runs only when the arrays are full. The insertion point is then
            // recomputed because entries have moved.
            if (i2 >= jArr.length) {
                Object[] objArr = this.mValues;
                int i3 = 0;
                for (int i4 = 0; i4 < i2; i4++) {
                    Object obj2 = objArr[i4];
                    if (obj2 != deleted) {
                        if (i4 != i3) {
                            jArr[i3] = jArr[i4];
                            objArr[i3] = obj2;
                            objArr[i4] = null;
                        }
                        i3++;
                    }
                }
                this.mGarbage = false;
                this.mSize = i3;
                i = ~MiscUtils.binarySearch(this.mKeys, i3, key);
            }
        }
        int i5 = this.mSize;
        if (i5 >= this.mKeys.length) {
            // Growth picks the smallest (1 << k) - 12 bytes that holds one more 8-byte slot. At 14
            // entries the need is 120 bytes, so 244 bytes and 30 slots are chosen.
            int iIdealLongArraySize = (i5 + 1) * 8;
            int i6 = 4;
            while (true) {
                if (i6 < 32) {
                    int i7 = (1 << i6) - 12;
                    if (iIdealLongArraySize <= i7) {
                        iIdealLongArraySize = i7;
                        break;
                    }
                    i6++;
                } else {
                    break;
                }
            }
            int i8 = iIdealLongArraySize / 8;
            this.mKeys = Arrays.copyOf(this.mKeys, i8);
            this.mValues = Arrays.copyOf(this.mValues, i8);
        }
        // i9 is the number of entries from i onward that must move one slot right to open position
        // i. It is zero when appending at the end.
        int i9 = this.mSize - i;
        if (i9 != 0) {
            long[] jArr2 = this.mKeys;
            int i10 = i + 1;
            System.arraycopy(jArr2, i, jArr2, i10, i9);
            Object[] objArr2 = this.mValues;
            ListUtils.copyInto(objArr2, objArr2, i10, i, this.mSize);
        }
        this.mKeys[i] = key;
        this.mValues[i] = value;
        this.mSize++;
    }

    public final void remove(long key) {
        int index = MiscUtils.binarySearch(this.mKeys, this.mSize, key);
        // A missing or already deleted key is ignored. Otherwise the key stays in place so later
        // binary searches still work, and only the value is marked.
        if (index < 0 || this.mValues[index] == CommonValues.DELETED) {
            return;
        }
        this.mValues[index] = CommonValues.DELETED;
        this.mGarbage = true;
    }

    public final int size() {
        if (this.mGarbage) {
            int i = this.mSize;
            long[] jArr = this.mKeys;
            Object[] objArr = this.mValues;
            int i2 = 0;
            for (int i3 = 0; i3 < i; i3++) {
                Object obj = objArr[i3];
                if (obj != CommonValues.DELETED) {
                    if (i3 != i2) {
                        jArr[i2] = jArr[i3];
                        objArr[i2] = obj;
                        objArr[i3] = null;
                    }
                    i2++;
                }
            }
            this.mGarbage = false;
            this.mSize = i2;
        }
        return this.mSize;
    }

    public final Object valueAt(int index) {
        if (index >= 0 && index < this.mSize) {
            if (this.mGarbage) {
                int i = this.mSize;
                long[] jArr = this.mKeys;
                Object[] objArr = this.mValues;
                int i2 = 0;
                for (int i3 = 0; i3 < i; i3++) {
                    Object obj = objArr[i3];
                    if (obj != CommonValues.DELETED) {
                        if (i3 != i2) {
                            jArr[i2] = jArr[i3];
                            objArr[i2] = obj;
                            objArr[i3] = null;
                        }
                        i2++;
                    }
                }
                this.mGarbage = false;
                this.mSize = i2;
            }
            return this.mValues[index];
        }
        Logger.illegalArgument(StringBuilders.concatInt(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    @Override
    public final String toString() {
        // size() compacts, so the loop below walks only live entries and mSize is the live count.
        if (size() <= 0) {
            return "{}";
        }
        // The builder is sized at 28 characters per entry. For example, keys 1 and 5 with values a
        // and b print as {1=a, 5=b}.
        StringBuilder sb = new StringBuilder(this.mSize * 28);
        sb.append('{');
        int i = this.mSize;
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i2));
            sb.append('=');
            Object value = valueAt(i2);
            if (value != sb) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
