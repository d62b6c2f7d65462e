/*
 * Implements the SerializationUtils hooks with plain field writes and compare-and-set methods that
 * lock on the exchanger, so each check-and-update runs atomically against other callers locking
 * the same object.
 */
package unnamed;

public final class ReflectionAtomicHelper extends SerializationUtils {
    @Override // unnamed.SerializationUtils
    public final void setNext(Waiter waiter, Waiter waiter2) {
        // A plain write with no lock or memory barrier.
        waiter.next = waiter2;
    }

    @Override // unnamed.SerializationUtils
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override // unnamed.SerializationUtils
    public final boolean casHead(Exchanger exchanger, Node node, Node node2) {
        // Succeeds only when head is still the same reference as node; identity, not equals, is
        // compared.
        synchronized (exchanger) {
            if (exchanger.head != node) {
                return false;
            }
            exchanger.head = node2;
            return true;
        }
    }

    @Override // unnamed.SerializationUtils
    public final boolean casItem(Exchanger exchanger, Object expected, Object update) {
        synchronized (exchanger) {
            // Also compares by reference; a null expected matches an unset item.
            if (exchanger.item != expected) {
                return false;
            }
            exchanger.item = update;
            return true;
        }
    }

    @Override // unnamed.SerializationUtils
    public final boolean casTail(Exchanger exchanger, Waiter waiter, Waiter waiter2) {
        synchronized (exchanger) {
            if (exchanger.tail != waiter) {
                return false;
            }
            exchanger.tail = waiter2;
            return true;
        }
    }
}
