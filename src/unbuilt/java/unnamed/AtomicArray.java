/*
 * Growable array of references, read and written through an AtomicReferenceArray held in a
 * volatile field. Reads past the end return null instead of throwing, and writes past the end copy
 * the contents into a larger array and swap it in.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicArray {

    private volatile AtomicReferenceArray<Object> array;

    public AtomicArray(int initialLength) {
        this.array = new AtomicReferenceArray<>(initialLength);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index);
        }
        return null;
    }

    // grows to at least double the current length when the index is out of range
    public final void set(int index, ArrayItem value) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (index < length) {
            atomicReferenceArray.set(index, value);
        } else {
            // New length is the larger of twice the old length and index + 1: with length 4, index
            // 5 gives 8 and index 20 gives 21; with length 0, index 0 gives 1.
            AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(index + 1 < length * 2 ? length * 2 : index + 1);
            for (int i2 = 0; i2 < length; i2++) {
                atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
            }
            atomicReferenceArray2.set(index, value);
            // Writing the volatile field makes the new array visible to later readers.
            this.array = atomicReferenceArray2;
        }
    }
}
