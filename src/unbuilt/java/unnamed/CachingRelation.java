/*
 * An abstract Relation that wraps a delegate, copies its enabled flag at construction, and routes
 * both check methods to checkInternal. checkCached memoizes results in a per-thread two-level map,
 * and reset clears the calling thread's map and resets the delegate.
 */
package unnamed;

import java.util.Map;

public abstract class CachingRelation extends Relation {

    /**
     * Each thread lazily gets its own outer map from the supplier, so cached results are not
     * shared between threads.
     */
    public final ThreadLocal cache = ThreadLocal.withInitial(
            new InitialValueSupplier(6)
    );

    public final Relation delegate;

    /**
     * Copied from the delegate once in the constructor; later changes to the delegate are not
     * reflected.
     */
    public boolean enabled;

    public abstract boolean checkInternal(
            TypeKey descriptor,
            Descriptor candidate
    );

    @Override
    public boolean checkPair(
            TypeKey subCandidate,
            TypeKey superCandidate
    ) {
        return checkInternal(subCandidate, superCandidate);
    }

    @Override
    public final boolean checkWithRelation(
            TypeKey descriptor,
            Candidate candidate
    ) {
        return checkInternal(descriptor, candidate);
    }

    @Override
    public void reset() {
        // remove clears only the calling thread's cache; other threads keep theirs.
        this.cache.remove();
        this.delegate.reset();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    // Results are cached per thread, keyed first by subCandidate and then by superCandidate.
    public final boolean checkCached(TypeKey subCandidate, Descriptor superCandidate) {
        // A missing outer entry gets a fresh inner map, and a missing inner entry is computed by
        // CheckFunction, so a pair is evaluated once per thread until reset.
        return (Boolean) ((Map) ((Map) cache
                .get())
                .computeIfAbsent(
                        subCandidate,
                        new MapFactory(0)
                )).computeIfAbsent(
                superCandidate,
                new CheckFunction(this, subCandidate)
        );
    }

    public CachingRelation(Relation delegate) {
        super();
        this.delegate = delegate;
        this.enabled = delegate.isEnabled();
    }
}
