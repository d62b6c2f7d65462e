/*
 * Wraps a single int return code as an ErrorType value, so errors can be compared and logged by
 * that code alone.
 */
package unnamed;

/**
 * Two errors are equal exactly when their return codes match. hashCode agrees with equals.
 */
public final class EmptyBodyError implements ErrorType {
    public final int returnCode;

    public EmptyBodyError(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the class is final, instanceof matches only this exact type, and it also rejects
        // null.
        if (!(obj instanceof EmptyBodyError)) {
            return false;
        }
        return this.returnCode == ((EmptyBodyError) obj).returnCode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.returnCode);
    }

    @Override
    public final String toString() {
        return StringBuilders.build(this.returnCode, "EmptyBodyError(returnCode=", ")");
    }
}
