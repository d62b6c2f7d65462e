/*
 * Read-only iterator over a Holder with two modes. Mode 0, from the two-argument constructor,
 * generates values: the first from invoking holder.value, each later one from applying
 * holder.callback to the previous one, ending at the first null. Mode 1 walks a SourceIterator
 * over holder.value and passes each element with its zero-based index to a WrapperCallback. In
 * mode 0, state is -2 before the first value, -1 after one is taken, 1 when a value is ready and 0
 * when done; in mode 1 it is the next index, starting at 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class MappedIterator implements Iterator, MappedMarker {
    public final ValueSequence source;
    public Object current;
    public int state;
    public final int mode;

    public MappedIterator(Holder holder) {
        this.mode = 1;
        this.source = holder;
        SourceRef sourceRef = (SourceRef) holder.value;
        this.current = new SourceIterator(sourceRef);
    }

    public MappedIterator(Holder holder, byte flag) {
        this.mode = 0;
        this.source = holder;
        // -2 marks that the first value has not been computed yet.
        this.state = -2;
    }

    public void advance() {
        Object value;
        Holder holder = (Holder) source;
        // At -2 the first value comes from the invoker; otherwise the callback derives it from the
        // previous value.
        if (state == -2) {
            value = ((Invoker) holder.value).invoke();
        } else {
            Callback callback = (Callback) holder.callback;
            Object current = this.current;
            Objects.requireNonNull(current);
            value = callback.apply(current);
        }
        this.current = value;
        // A null value ends the sequence for good.
        this.state = value != null ? 1 : 0;
    }


    public final boolean hasNext() {
        switch (mode) {
            case 0:
                // Values are computed lazily and only once, so repeated hasNext calls do not skip
                // elements.
                if (this.state < 0) {
                    advance();
                }
                return this.state == 1;
            default:
                return ((Iterator) current).hasNext();
        }
    }

    public final Object next() {
        Object value = null;
        switch (mode) {
            case 0:
                if (this.state < 0) {
                    advance();
                }
                if (this.state != 0) {
                    value = this.current;
                    Objects.requireNonNull(value);
                    // -1 makes the next hasNext or next derive a value from this one.
                    this.state = -1;
                    break;
                } else {
                    // Asking past the end throws NoSuchElementException.
                    Errors.throwNoSuchElement();
                    break;
                }
            default:
                WrapperCallback transform = (WrapperCallback) ((Holder) this.source).callback;
                int index = this.state;
                this.state = index + 1;
                // A negative index means the counter passed Integer.MAX_VALUE, so iteration stops
                // with an error rather than passing a wrapped index.
                if (index < 0) {
                    IndexChecks.throwIndexOverflow();
                    throw null;
                } else {
                    Object next = ((Iterator) current).next();
                    return transform.invoke(index, next);
                }
        }
        return value;
    }


    /**
     * Removal is rejected in both modes.
     */
    public final void remove() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:

                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
