/*
 * Maps an element to the first element it overrides that matches the name predicate, but only when
 * its name is in the shared known-name set.
 */
package unnamed;

public abstract class NameFilter extends FilterBase {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * The element must be a NamedElement, or the cast throws; unknown names return null before any
     * search.
     */
    public static final Element filterByName(Element element) {
        Identifier name = ((NamedElement) element).getName();
        if (!FilterBase.KNOWN_NAMES.contains(name)) {
            return null;
        }
        return (Element) OverrideSearch.firstOverridden(element, ElementPredicates.NAME_FILTER);
    }
}
