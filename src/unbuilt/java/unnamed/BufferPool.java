/*
 * Pools BufferSegment objects in a fixed array of AtomicReference slots, one chosen per thread by
 * masking its id, each slot holding a singly linked list. Both recycle and obtain claim a slot by
 * swapping in EMPTY_BUFFER and write the list back when done. A caller that finds EMPTY_BUFFER
 * already there does not wait: recycle drops the segment and obtain allocates a fresh one. The
 * head segment's size holds the byte total of its whole list.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BufferPool {
    // Placeholder put into a slot while that slot is being worked on.
    public static final BufferSegment EMPTY_BUFFER;
    public static final int SLOT_COUNT;
    public static final AtomicReference[] slots;

    static {
        BufferSegment bufferSegment = new BufferSegment(new byte[0], 0, 0, false);
        EMPTY_BUFFER = bufferSegment;
        // Rounds down to a power of two so that masking the thread id with SLOT_COUNT - 1 picks a
        // slot: 4 processors give 7, then 4; 1 processor gives 1.
        int slotCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        SLOT_COUNT = slotCount;
        AtomicReference[] atomicReferenceArr = new AtomicReference[slotCount];
        for (int i = 0; i < slotCount; i++) {
            atomicReferenceArr[i] = new AtomicReference();
        }
        slots = atomicReferenceArr;
    }

    
    public static final void recycle(BufferSegment bufferSegment) {
        bufferSegment.getClass();
        // Only an unlinked segment may enter the pool.
        if (bufferSegment.next != null || bufferSegment.prev != null) {
            Diagnostics.require("Failed requirement.");
            return;
        }
        // Shared segments are never pooled.
        if (bufferSegment.shared) {
            return;
        }
        int id = (int) (Thread.currentThread().getId() & (SLOT_COUNT - 1L));
        AtomicReference atomicReference = slots[id];
        BufferSegment first = (BufferSegment) atomicReference.getAndSet(EMPTY_BUFFER);
        if (first == EMPTY_BUFFER) {
            return;
        }
        int firstSize = first != null ? first.size : 0;
        // A slot is capped at 65536 bytes, eight segments of 8192; a full list is put back and the
        // new segment is dropped.
        if (firstSize >= 65536) {
            atomicReference.set(first);
            return;
        }
        bufferSegment.next = first;
        bufferSegment.pos = 0;
        // The new head records the running total, so an empty slot becomes 8192 and one holding
        // 8192 becomes 16384.
        bufferSegment.size = firstSize + 8192;
        atomicReference.set(bufferSegment);
    }

    
    public static final BufferSegment obtain() {
        int id = (int) (Thread.currentThread().getId() & (SLOT_COUNT - 1));
        AtomicReference atomicReference = slots[id];
        BufferSegment first = (BufferSegment) atomicReference.getAndSet(EMPTY_BUFFER);
        if (first != EMPTY_BUFFER) {
            if (first == null) {
                // An empty slot is released again before a new segment is allocated.
                atomicReference.set(null);
                return new BufferSegment();
            }
            atomicReference.set(first.next);
            first.next = null;
            // Size is cleared because, on a head, it held the list total rather than this
            // segment's data.
            first.size = 0;
            return first;
        }
        return new BufferSegment();
    }
}
