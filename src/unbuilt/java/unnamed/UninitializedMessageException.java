/*
 * Runtime exception for a message that is missing required fields. It offers the usual message and
 * cause constructors plus a no-argument one that uses a fixed text.
 */
package unnamed;

public final class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    /**
     * The int is ignored and only super() runs, so message and cause stay null.
     */
    public UninitializedMessageException(int i) {
    }

    public UninitializedMessageException(String message) {
        super(message);
    }

    public UninitializedMessageException(String message, Throwable th) {
        super(message, th);
    }

    public UninitializedMessageException(Throwable th) {
        super(th);
    }
}
