/*
 * Decides from a load request's match mode whether the request is ready: the first mode never is,
 * the second always is, and the third only with a suitable size source. SHARED_STATE is created
 * once when the class loads.
 */
package unnamed;

public abstract class LoadStateChecks {
    public static final SharedState SHARED_STATE;

    public static final boolean isReady(final LoadRequest request) {
        final MatchMode mode = request.mode;
        final BoundTarget target = request.target;
        final SizeSource sizeSource = request.sizeSource;
        // Modes are tested by ordinal, so the order of the MatchMode constants matters; an ordinal
        // above 2 goes to Diagnostics.unreachable.
        final int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Diagnostics.unreachable();
                    return false;
                }
                // third mode: only when the size comes from the screen or from the target's own view
                if (!(sizeSource instanceof ScreenSizeSource)
                        && (!(target instanceof BoundTarget) || !(sizeSource instanceof ViewSizeSource)
                        || target.view != ((ViewSizeSource) sizeSource).view)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    static {
        SHARED_STATE = new SharedState();
    }
}
