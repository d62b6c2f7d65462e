/*
 * Immutable path value backed by a PathNode that holds the text and the tree links. Parents are
 * computed lazily and cached in a field. child passes this path in as the new path's parent, so
 * walking back up from a child needs no computation.
 */
package unnamed;

public final class Path2 {
    public static final Path2 EMPTY = new Path2("");
    public final PathNode node;
    /**
     * Cache for getParent: child fills it at construction, and otherwise it is filled on the first
     * getParent call.
     */
    public transient Path2 parent;

    public Path2(String text) {
        text.getClass();
        // The node is given this Path2, so the two reference each other from the start.
        this.node = new PathNode(this, text);
    }

    public final Path2 child(PathSegment segment) {
        segment.getClass();
        return new Path2(this.node.child(segment), this);
    }

    /**
     * Returns the cached parent if one is set. Otherwise, for a non-root node, it builds a parent
     * from parentNode and caches it. For the root, it calls Diagnostics.throwIllegalState with
     * root.
     */
    public final Path2 getParent() {
        Path2 cached = this.parent;
        if (cached != null) {
            return cached;
        }
        PathNode node = this.node;
        if (!node.isRoot()) {
            Path2 parent = new Path2(node.parentNode());
            this.parent = parent;
            return parent;
        }
        Diagnostics.throwIllegalState("root");
        return null;
    }

    /**
     * Hashes only the node's text string.
     */
    public final int hashCode() {
        return this.node.text.hashCode();
    }

    public final String toString() {
        return this.node.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Path2)) {
            return false;
        }
        PathNode otherNode = ((Path2) obj).node;
        // Equality is decided by comparing the two PathNode objects through
        // CoreUtils.equalsNullable.
        if (!CoreUtils.equalsNullable(this.node, otherNode)) {
            return false;
        }
        return true;
    }

    public Path2(PathNode node) {
        this.node = node;
    }

    public Path2(PathNode node, Path2 parent) {
        this.node = node;
        this.parent = parent;
    }
}
