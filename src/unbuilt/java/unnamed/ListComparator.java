/*
 * Callback that compares two ArrayLists and returns a boolean.
 */
package unnamed;

import java.util.ArrayList;

public interface ListComparator {
    boolean compare(final ArrayList a, final ArrayList b);
}
