/*
 * Holds named entries in insertion order and can clear them all at once, calling clear on each
 * removed value.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewModelStore {
    public final LinkedHashMap map = new LinkedHashMap();

    public final void clear() {
        LinkedHashMap linkedHashMap = this.map;
        // Values are read from the map that MapFactory.copyOf returns, taken before the live map
        // is emptied. Each value is cast to CloseableManager, so a value of another type throws
        // ClassCastException.
        Map copy = MapFactory.copyOf(linkedHashMap);
        linkedHashMap.clear();
        Iterator it = copy.values().iterator();
        while (it.hasNext()) {
            ((CloseableManager) it.next()).clear();
        }
    }

    /**
     * Produces a string such as ViewModelStore@ff(keys=[a, b]) for a hash code of 255, falling
     * back to the literal class name if reflection gives none.
     */
    public final String toString() {
        String simpleName = ReflectionHelper.INSTANCE.classOf(ViewModelStore.class).getSimpleName();
        if (simpleName == null) {
            simpleName = "ViewModelStore";
        }
        int iHashCode = hashCode();
        SerializationUtils.checkRadix(16);
        String hexString = Integer.toString(iHashCode, 16);
        hexString.getClass();
        return simpleName + '@' + hexString + "(keys=" + CollectionUtils.toSet(this.map.keySet()) + ")";
    }
}
