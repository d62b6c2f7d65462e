/*
 * Returns FixedNode instances unchanged and wraps every other node in an OffsetNode that carries
 * the source's offset with its sign flipped.
 */
package unnamed;

public final class Negator {
    public final OffsetSource source;

    public Negator(OffsetSource offsetSource) {
        this.source = offsetSource;
    }

    public Node negate(Node node) {
        if (node instanceof FixedNode) {
            return node;
        }
        return new OffsetNode(-this.source.getOffset(), node);
    }
}
