/*
 * Base type for wrapped type references that hold an optional cached provider and define value
 * equality. The constructor reuses an Invoker that already is a CachedProvider, wraps any other
 * non-null Invoker with Hosts.cached, and stores null for a null Invoker. equals delegates to
 * TypeComparer with the default checker context, and hashCode combines classifier, arguments and
 * nullability.
 */
package unnamed;

public abstract class AbstractWrapper implements TypeDescriptor, Annotated, Substitutable, TypeModel, RigidType {
    public final CachedProvider delegate;

    public AbstractWrapper(final Invoker invoker) {
        super();
        CachedProvider delegate;
        if (invoker instanceof CachedProvider) {
            delegate = (CachedProvider) invoker;
        }
        else {
            delegate = null;
        }
        CachedProvider delegate2;
        if ((delegate2 = delegate) == null) {
            if (invoker != null) {
                delegate2 = Hosts.cached(null, invoker);
            }
            else {
                delegate2 = null;
            }
        }
        this.delegate = delegate2;
    }

    @Override
    public boolean equals(final Object o) {
        // Only another AbstractWrapper can compare equal; structural comparison is left entirely
        // to TypeComparer.
        return o instanceof AbstractWrapper && TypeComparer.areEqual(CheckerContexts.DEFAULT, this, (TypeRef) o);
    }

    @Override
    public int hashCode() {
        final ClassifierRef classifier = this.classifier();
        int classifierHash;
        if (classifier != null) {
            classifierHash = classifier.hashCode();
        }
        else {
            classifierHash = 0;
        }
        // Uses 31 as the multiplier and the Boolean.hashCode constants 1231 and 1237 for
        // nullability; a null classifier contributes 0.
        return (classifierHash * 31 + this.arguments().hashCode()) * 31 + (this.isMarkedNullable() ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return TypeRenderer.render(this, false);
    }

    public abstract boolean isDefinitelyNotNull();

    public abstract AbstractWrapper lowerBound();

    public abstract AbstractWrapper withNullability(boolean nullable);

    public abstract AbstractWrapper withDefinitelyNotNull(boolean definitelyNotNull);

    public abstract AbstractWrapper upperBound();

    public abstract RigidType rigidType();

    public abstract TypeScope scope();

    public abstract boolean isNothing();

    public abstract boolean isSuspendFunction();

    public abstract boolean isRaw();
}
