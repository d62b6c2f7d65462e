/*
 * Every instance equals every other and shares one hash, so all of them act as one map key.
 */
package unnamed;

public final class ConstantKey {
    public final Sentinel sentinel;

    public ConstantKey() {
        this.sentinel = new Sentinel(4);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ConstantKey;
    }

    @Override
    public final int hashCode() {
        return ConstantKey.class.hashCode();
    }
}
