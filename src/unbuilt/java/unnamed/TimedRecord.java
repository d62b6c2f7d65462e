/*
 * RecordBase built from start and end values, a name and a payload, passed through unchanged.
 */
package unnamed;

public final class TimedRecord extends RecordBase {

    public TimedRecord(long start, long end, String name, RecordPayload payload) {
        super(start, end, name, payload);
    }
}
