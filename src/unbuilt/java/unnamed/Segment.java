/*
 * Abstract run of positions from start covering size slots. Its factories build the next segment,
 * which begins at start + size.
 */
package unnamed;

public abstract class Segment {
    public final int start;
    public final int size;

    public Segment(int start, int size) {
        this.start = start;
        this.size = size;
    }

    // Segment that begins right after the given one.
    public static ItemsSegment followedBy(Segment segment, SegmentEntry[] entries) {
        int end = segment.start + segment.size;
        return new ItemsSegment(end, entries);
    }

    /**
     * One-slot range right after the segment; start 3 with size 4 gives a range at 7.
     */
    public static RangeSegment followedByOne(Segment segment) {
        int end = segment.start + segment.size;
        return new RangeSegment(end, 1);
    }

    public static RangeSegment first() {
        return new RangeSegment(0, 1);
    }

    public abstract Object getItem(int index);
}
