package unnamed;

public final class Waiter {
    /**
     * Shared marker built without a thread. Its next link starts null.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        WaiterSupport.helper.setThread(this, Thread.currentThread());
    }

    // Creates a waiter without recording a thread
    public Waiter(int marker) {
    }
}
