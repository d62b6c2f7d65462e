/*
 * Iterates a long arithmetic progression from start toward end by step, boxing each value; removal
 * is refused. The constructor decides whether any element exists, and next stops after returning
 * end.
 */
package unnamed;

import java.util.Iterator;

public final class LongProgressionIterator implements Iterator, ReadOnlyMarker {

    public boolean hasRemaining;
    public final long end;
    public long next;
    public final long step;

    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean hasElements = false;
        // A positive step needs start <= end, and any other step needs start >= end; for example,
        // start 5, end 1, step 1 yields nothing.
        if (step > 0 ? start <= end : start >= end) {
            hasElements = true;
        }
        this.hasRemaining = hasElements;
        this.next = !hasElements ? this.end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public final Object next() {
        long value = this.next;
        // A value other than end advances by step, and end itself clears hasRemaining. For
        // example, start 0, end 4, step 2 yields 0, 2, 4, and then hasNext is false.
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasRemaining) {
            this.hasRemaining = false;
        } else {
            Errors.noSuchElement();
            return null;
        }
        return Long.valueOf(value);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
