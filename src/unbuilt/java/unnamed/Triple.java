/*
 * Immutable holder that groups a type reference, element info and attributes, all set once in the
 * constructor.
 */
package unnamed;

public final class Triple {
    public final TypeRef first;
    public final ElementInfo second;
    public final Attributes third;

    public Triple(final TypeRef first, final ElementInfo second, final Attributes third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
