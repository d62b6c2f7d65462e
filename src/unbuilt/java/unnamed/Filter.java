/*
 * Predicate that decides through one test method whether a MenuItemData item passes.
 */
package unnamed;

public interface Filter {
    boolean test(MenuItemData item);
}
