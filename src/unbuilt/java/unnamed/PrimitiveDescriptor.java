/*
 * Describes a named primitive serial type that has no elements. Its element count is zero, it is
 * neither nullable nor inline, and it has no annotations. Every per-element accessor ends in the
 * IllegalStateException from throwNoElements. Two descriptors are equal when both name and kind
 * match.
 */
package unnamed;

import java.util.List;

public final class PrimitiveDescriptor implements ErrorFormatter {

    public final String name;

    public final PrimitiveKind kind;

    @Override
    public final int getElementIndex(String s) {
        // A null name fails here with NullPointerException, before the element failure.
        s.getClass();
        throwNoElements();
        throw null;
    }

    @Override
    public final String getSerialName() {
        return name;
    }

    @Override
    public final int getElementsCount() {
        return 0;
    }

    @Override
    public final String getElementName(int index) {
        throwNoElements();
        throw null;
    }

    public final void throwNoElements() {
        // For a name of "Int" the message reads "Primitive descriptor Int does not have elements".
        throw new IllegalStateException(StringBuilders.appendBoth(new StringBuilder("Primitive descriptor "), name, " does not have elements"));
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PrimitiveDescriptor) {
                PrimitiveDescriptor other = (PrimitiveDescriptor) o;
                String otherName = other.name;
                if (this.name.equals(otherName) && CoreUtils.equalsNullable(kind, other.kind)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final List getElementAnnotations(int index) {
        throwNoElements();
        throw null;
    }

    @Override
    public final List getAnnotations() {
        return EmptyValues.list;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = name.hashCode();
        // Kind hash times 31 plus name hash, built from the same two fields that equals compares.
        return kind.hashCode() * 31 + hashCode;
    }

    public PrimitiveDescriptor(String name, PrimitiveKind kind) {
        // A null kind fails here with NullPointerException; name is not checked.
        kind.getClass();
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final ErrorFormatter getElementDescriptor(int index) {
        throwNoElements();
        throw null;
    }

    @Override
    public final Hosts getKind() {
        return kind;
    }

    @Override
    public final String toString() {
        return HashCombiner.appendWithChar(new StringBuilder("PrimitiveDescriptor("), name, ')');
    }
}
