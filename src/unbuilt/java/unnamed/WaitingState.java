/*
 * Singleton marker state: any WaitingState counts as equal, the hash code is a fixed constant, and
 * the string form is Waiting.
 */
package unnamed;

public final class WaitingState extends SerializationUtils {
    public static final WaitingState INSTANCE = new WaitingState();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitingState)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -116298145;
    }

    public final String toString() {
        return "Waiting";
    }
}
