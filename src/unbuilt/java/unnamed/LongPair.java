/*
 * Holds a start and an end long value, both fixed at construction.
 */
package unnamed;

public final class LongPair {

    public final long end;

    public final long start;

    public LongPair(long start, long end, int i) {
        this.start = start;
        this.end = end;
    }
}
