/*
 * One fixed-size segment of slots, chained by id to a previous segment through ConcurrentSegment.
 * Each slot is an atomic reference; when a slot is cancelled, it is set to TAKEN and the segment
 * is then marked as having a removed slot. toString reports only the id and identity hash.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ConcurrentSegment
{
    public final AtomicReferenceArray slots;
    
    public SemaphoreSegment(final long id, final SemaphoreSegment prev, final int pointers) {
        super(id, prev, pointers);
        // getMaxSlots and this array both use SEGMENT_SIZE, so the two always agree.
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }
    
    @Override
    public final int getMaxSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }
    
    @Override
    public final void onSlotCancelled(final int index, final Owner owner) {
        this.slots.set(index, SemaphoreConstants.TAKEN);
        this.markRemoved();
    }
    
    @Override
    public final String toString() {
        final long id = super.id;
        final int hashCode = this.hashCode();
        final StringBuilder sb = new StringBuilder();
        sb.append("SemaphoreSegment[id=");
        sb.append(id);
        sb.append(", hashCode=");
        sb.append(hashCode);
        sb.append(']');
        return sb.toString();
    }
}
