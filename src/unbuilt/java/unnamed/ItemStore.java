/*
 * Mutable container with no methods: two ArrayLists, items and tags, and a LinkedHashMap that
 * keeps insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ItemStore {
    public final ArrayList items = new ArrayList<>();
    public final ArrayList tags = new ArrayList<>();

    public final LinkedHashMap index = new LinkedHashMap<>();
}
