/*
 * Value type whose equality and hash depend only on the end-of-pagination flag, with one shared
 * instance for each flag value.
 */
package unnamed;

/**
 * Load state with no load in progress; the flag tells whether the end of pagination was reached.
 */
public final class NotLoadingState extends LoadStateBase {
    public static final NotLoadingState INCOMPLETE = new NotLoadingState(false);
    public static final NotLoadingState COMPLETE = new NotLoadingState(true);

    public NotLoadingState(boolean endState) {
        super(endState);
    }

    @Override
    public boolean equals(Object obj) {
        // Separately built instances with the same flag compare equal, so callers need not rely on
        // the shared constants being the same object.
        if (obj instanceof NotLoadingState) {
            NotLoadingState other = (NotLoadingState) obj;
            if (this.endOfPaginationReached == other.endOfPaginationReached) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.endOfPaginationReached);
    }

    @Override
    public String toString() {
        // For example "NotLoading(endOfPaginationReached=true)".
        return "NotLoading(endOfPaginationReached=" + this.endOfPaginationReached + ")";
    }
}
