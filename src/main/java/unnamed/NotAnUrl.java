/*
 * A stateless SerializationUtils subclass shared through INSTANCE; every NotAnUrl equals every
 * other, so the hash code is one fixed constant.
 */
package unnamed;

public final class NotAnUrl extends SerializationUtils {
    public static final NotAnUrl INSTANCE = new NotAnUrl();

    public NotAnUrl() {
        super();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotAnUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 546958931;
    }

    @Override
    public final String toString() {
        return "NotAnUrl";
    }
}
