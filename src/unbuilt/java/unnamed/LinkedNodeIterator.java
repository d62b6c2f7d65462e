/*
 * Iterates the nodes of a LinkedList, yielding the ListNode objects themselves. first marks that
 * next() should start from the list head; onNodeRemoved moves current back to the removed node's
 * predecessor so the following next() returns the node after it.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends ListIteratorBase implements Iterator {
    public ListNode current;
    public boolean first = true;

    public final LinkedList list;

    public LinkedNodeIterator(LinkedList linkedList) {
        this.list = linkedList;
    }

    // Steps back when the current node is removed so iteration can continue
    @Override
    public final void onNodeRemoved(ListNode node) {
        ListNode previous;
        if (node == this.current) {
            previous = this.current.previous;
            this.current = previous;
            // Removing the head leaves no predecessor, so first is set again and iteration
            // restarts at the new head.
            this.first = previous == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.first) {
            return this.list.head != null;
        }
        ListNode listNode = this.current;
        return listNode != null && listNode.next != null;
    }

    @Override
    public final Object next() {
        ListNode nextNode;
        if (this.first) {
            this.first = false;
            this.current = this.list.head;
            return this.current;
        }
        ListNode node = this.current;
        if (node != null) {
            nextNode = node.next;
        } else {
            nextNode = null;
        }
        // Past the end, next() returns null rather than throwing NoSuchElementException.
        this.current = nextNode;
        return nextNode;
    }
}
