/*
 * Property reference that, when flagged synthetic, stands as its own Kotlin property and refuses
 * getter lookup; otherwise it defers both to ReferenceBase. Equality with another instance of this
 * class compares owner, name, signature and receiver, while any other PropertyElement is compared
 * against getKotlinProperty.
 */
package unnamed;

public abstract class SyntheticJavaProperty extends ReferenceBase implements PropertyElement {

    public final boolean isSynthetic;

    @Override
    public final CallableElement getKotlinProperty() {
        return isSynthetic ? this : super.getKotlinProperty();
    }

    @Override
    public final PropertyElement getGetter() {
        if (!isSynthetic) {
            return (PropertyElement) super.getGetter();
        }
        Diagnostics.fail(
                "Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SyntheticJavaProperty) {
                ReferenceBase other = (SyntheticJavaProperty) obj;
                if (getOwner().equals(other.getOwner()) && name.equals(other.name) && signature.equals(other.signature)
                        && CoreUtils.equalsNullable(receiver, other.receiver)) {
                    return true;
                }
            } else if (obj instanceof PropertyElement) {
                return obj.equals(getKotlinProperty());
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int signatureHash = signature.hashCode();
        // Receiver is left out of the hash, so references that are equal under equals still hash
        // alike.
        return HashCombiner.combine(getOwner().hashCode() * 31, 31, name) + signatureHash;
    }

    public SyntheticJavaProperty(Object receiver, Class cls, String name, String signature, int flags) {
        // Bit 1 of flags goes to the superclass as a boolean and bit 2 sets isSynthetic; flags 3
        // sets both, flags 2 only the latter.
        super(receiver, cls, name, signature, (flags & 1) == 1);
        isSynthetic = (flags & 2) == 2;
    }

    @Override
    public final String toString() {
        CallableElement kotlinProperty = getKotlinProperty();
        // A non-synthetic reference prints as whatever the superclass resolves. A synthetic one
        // prints, for example, "property size (Kotlin reflection is not available)".
        if (kotlinProperty != this) {
            return kotlinProperty.toString();
        }
        return StringBuilders.appendBoth(new StringBuilder("property "), name, " (Kotlin reflection is not available)");
    }
}
