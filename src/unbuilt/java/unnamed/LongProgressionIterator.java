package unnamed;

import java.util.Iterator;

public final class LongProgressionIterator implements Iterator, ReadOnlyMarker {

    public boolean hasRemaining;
    public final long end;
    public long next;
    public final long step;

    public LongProgressionIterator(long j, long j2, long j3) {
        this.step = j3;
        this.end = j2;
        boolean z = false;
        // Empty when the start already lies past the end in the step's direction. Then
        // hasRemaining is false and next is set to end.
        if (j3 > 0 ? j <= j2 : j >= j2) {
            z = true;
        }
        this.hasRemaining = z;
        this.next = !z ? this.end : j;
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public final Object next() {
        long j = this.next;
        // Iteration stops only on hitting end exactly, so end must be reachable from the start by
        // whole steps. Example: 1 to 7 with step 3 yields 1, 4, 7.
        if (j != this.end) {
            this.next = this.step + j;
        } else if (this.hasRemaining) {
            this.hasRemaining = false;
        } else {
            Errors.noSuchElement();
            return null;
        }
        return Long.valueOf(j);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
