/*
 * Update callback that only keeps the update source it was built with.
 */
package unnamed;

public final class UpdateListener implements UpdateCallback {
    public final UpdateSource source;

    public UpdateListener(final UpdateSource source) {
        this.source = source;
    }
}
