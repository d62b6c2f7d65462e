/*
 * Holds one DataSource, fixed at construction, under the SourceOwner and StateHolder interfaces.
 */
package unnamed;

public final class SourceHolder implements SourceOwner, StateHolder {
    public final DataSource source;

    public SourceHolder(DataSource source) {
        this.source = source;
    }
}
