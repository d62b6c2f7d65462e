/*
 * Four append-only buffers of int keys, paired with int, float, String or boolean values. Each
 * buffer has its own parallel arrays and count. Entries keep insertion order, and a duplicate key
 * is stored again rather than merged.
 */
package unnamed;

import java.util.Arrays;

public final class SparseBuffers {
    public int[] intKeys;
    public int[] intValues;
    public int intSize;
    public int[] floatKeys;
    public float[] floatValues;
    public int floatSize;
    public int[] stringKeys;
    public String[] stringValues;
    public int stringSize;
    public int[] boolKeys;
    public boolean[] boolValues;
    public int boolSize;

    public final void appendBoolean(int key, boolean value) {
        int i = this.boolSize;
        int[] iArr = this.boolKeys;
        // Only the key array's length is checked, so each value array must start as long as its
        // key array. Growth doubles both arrays, so a full 4-slot buffer becomes 8 on the fifth
        // append. Arrays must be non-null and non-empty beforehand, since doubling zero gives zero
        // and the write below would then throw ArrayIndexOutOfBoundsException.
        if (i >= iArr.length) {
            this.boolKeys = Arrays.copyOf(iArr, iArr.length * 2);
            boolean[] values = this.boolValues;
            this.boolValues = Arrays.copyOf(values, values.length * 2);
        }
        this.boolKeys[i] = key;
        this.boolValues[i] = value;
        // The count moves past the new entry only after both arrays are written.
        this.boolSize = i + 1;
    }

    public final void appendFloat(int key, float value) {
        int i = this.floatSize;
        int[] iArr = this.floatKeys;
        // The same capacity rules apply to the float, int and String buffers below.
        if (i >= iArr.length) {
            this.floatKeys = Arrays.copyOf(iArr, iArr.length * 2);
            float[] values = this.floatValues;
            this.floatValues = Arrays.copyOf(values, values.length * 2);
        }
        this.floatKeys[i] = key;
        this.floatValues[i] = value;
        this.floatSize = i + 1;
    }

    public final void appendInt(int key, int value) {
        int i = this.intSize;
        int[] iArr = this.intKeys;
        if (i >= iArr.length) {
            this.intKeys = Arrays.copyOf(iArr, iArr.length * 2);
            int[] values = this.intValues;
            this.intValues = Arrays.copyOf(values, values.length * 2);
        }
        this.intKeys[i] = key;
        this.intValues[i] = value;
        this.intSize = i + 1;
    }

    public final void appendString(int key, String value) {
        int i = this.stringSize;
        int[] iArr = this.stringKeys;
        if (i >= iArr.length) {
            this.stringKeys = Arrays.copyOf(iArr, iArr.length * 2);
            String[] values = this.stringValues;
            this.stringValues = Arrays.copyOf(values, values.length * 2);
        }
        this.stringKeys[i] = key;
        this.stringValues[i] = value;
        this.stringSize = i + 1;
    }
}
