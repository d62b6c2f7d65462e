/*
 * Walks a ListStore's items or tags, or an ArrayStore's storage, by position, and chooses the
 * source from kind on each next and remove. remove steps index back and shrinks size, so the
 * following next reads the element that moved into the removed slot. canRemove allows one remove
 * per next.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator, Indexed {
    public int index;
    public boolean canRemove;

    /**
     * The kinds of element this iterator walks over.
     */
    private static final class Kind {
        /**
         * Iterate over items in [ListStore].
         */
        static final int ITEMS = 0;

        /**
         * Iterate over tags in [ListStore].
         */
        static final int TAGS = 1;

        /**
         * Iterate over [ArrayStore].
         */
        static final int ARRAY = 2;
    }

    public int size;
    /**
     * One of the Kind constants; any value other than ITEMS or TAGS is treated as ARRAY.
     */
    public int kind;
    public Object items;

    /**
     * size is copied from the store once; store changes made other than through remove are not
     * seen.
     */
    public IndexedIterator(ListStore store, int kind) {
        this(store.size);

        this.kind = kind;
        this.items = store;
    }

    public IndexedIterator(ArrayStore store) {
        this(store.size);

        this.kind = Kind.ARRAY;
        this.items = store;
    }

    /**
     * Leaves kind at 0 (ITEMS) and items null; the other constructors fill them in.
     */
    public IndexedIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object value;
            final int currentIndex = this.index;

            switch (this.kind) {

                case Kind.ITEMS: {
                    value = ((ListStore) items).getItem(currentIndex);
                    break;
                }
                case Kind.TAGS: {
                    value = ((ListStore) items).getTag(currentIndex);
                    break;
                }
                default: {
                    value = ((ArrayStore) items).storage[currentIndex];
                    break;
                }
            }

            this.index += 1;
            this.canRemove = true;

            return value;
        } else {
            Errors.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // After next has returned the element at 2, index is 3; remove sets it back to 2 and
            // drops size by one, so the element shifted into slot 2 comes next.
            final int removeIndex = this.index - 1;

            this.index = removeIndex;

            switch (this.kind) {

                case Kind.ITEMS: {
                    ((ListStore) items).removeAt(removeIndex);
                    break;
                }
                // Tags are removed through the same positional removeAt as items.
                case Kind.TAGS: {
                    ((ListStore) items).removeAt(removeIndex);
                    break;
                }
                default: {
                    ((ArrayStore) items).removeRangeAt(removeIndex);
                    break;
                }
            }

            this.size -= 1;
            this.canRemove = false;
        } else {
            // A second remove without a new next only logs and changes nothing.
            Logger.log("Call next() before removing an element.");
        }
    }
}
