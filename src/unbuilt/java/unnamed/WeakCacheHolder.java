/*
 * Exposes one shared instance and a static WeakHashMap whose entries can vanish once their keys
 * are otherwise unreachable.
 */
package unnamed;

import java.util.WeakHashMap;

public final class WeakCacheHolder {
    public static final WeakCacheHolder INSTANCE = new WeakCacheHolder();
    public static final WeakHashMap cache = new WeakHashMap<>();
}
