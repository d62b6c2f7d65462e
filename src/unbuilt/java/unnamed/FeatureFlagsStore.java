/*
 * Keeps a service module and component settings, and builds a fixed default flag map in which
 * every listed key is set to true. getDefaults creates a new map on each call, so callers never
 * share mutable state through it.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FeatureFlagsStore implements ComponentEntry, ComponentAccess, ComponentBindings, ComponentHooks, ComponentInjector, ComponentScope {
    public final FeatureFlagsStore self = this;
    public final ServiceModule context;
    public final ComponentSettings settings;

    public FeatureFlagsStore(ServiceModule serviceModule, ComponentSettings componentSettings) {
        this.context = serviceModule;
        this.settings = componentSettings;
    }

    public final FlagMap getDefaults() {
        // LinkedHashMap keeps the fifteen keys in insertion order. With a requested capacity of
        // 21, they stay under the 0.75 load-factor threshold, so no rehash happens while filling.
        LinkedHashMap linkedHashMap = new LinkedHashMap(21);
        Boolean bool = Boolean.TRUE;
        linkedHashMap.put("zd", bool);
        linkedHashMap.put("sb0", bool);
        linkedHashMap.put("lf0", bool);
        linkedHashMap.put("mf0", bool);
        linkedHashMap.put("rw0", bool);
        linkedHashMap.put("g61", bool);
        linkedHashMap.put("au1", bool);
        linkedHashMap.put("xx1", bool);
        linkedHashMap.put("u72", bool);
        linkedHashMap.put("rw2", bool);
        linkedHashMap.put("g23", bool);
        linkedHashMap.put("i43", bool);
        linkedHashMap.put("v43", bool);
        linkedHashMap.put("am3", bool);
        linkedHashMap.put("wm3", bool);
        // The result is wrapped read-only, so holders of the returned FlagMap cannot add or change
        // flags through this map.
        Map flags = linkedHashMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(linkedHashMap);
        return new FlagMap(flags);
    }
}
