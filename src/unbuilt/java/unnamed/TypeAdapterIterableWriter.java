/*
 * Writes a collection by passing each of its elements, in order, to the element adapter with the
 * same ValueWriter. The mode set at construction decides how obj is walked: mode 0 treats it as an
 * Iterable, and any other mode reads it reflectively as an array. A null value writes nothing.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;

// Applies the element handler to every element: mode 0 for iterables, otherwise for arrays.
public final class TypeAdapterIterableWriter extends CallableUtils {
    public final int mode;
    public final CallableUtils elementTypeAdapter;

    public TypeAdapterIterableWriter(CallableUtils elementTypeAdapter, int mode) {
        super();
        this.mode = mode;
        this.elementTypeAdapter = elementTypeAdapter;
    }

    @Override
    public final void write(ValueWriter valueWriter, Object obj) {
        switch (this.mode) {
            case 0:
                Iterable iterable = (Iterable) obj;
                if (iterable == null) {
                    return;
                }
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    this.elementTypeAdapter.write(valueWriter, iterator.next());
                }
                return;
            default:
                if (obj == null) {
                    return;
                }
                // Reflection handles primitive arrays too, and Array.get boxes each element, so an
                // int[] {1, 2} hands Integer 1 and then Integer 2 to the element adapter; a
                // non-array obj throws an IllegalArgumentException.
                int length = Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    this.elementTypeAdapter.write(valueWriter, Array.get(obj, i));
                }
                return;
        }
    }
}
