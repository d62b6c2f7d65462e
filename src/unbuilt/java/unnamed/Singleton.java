/*
 * Holds a single instance, created eagerly once during class initialization.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Singleton {
    public static final Singleton INSTANCE;

    static {
        Singleton singleton = new Singleton();
        new LinkedHashMap();
        INSTANCE = singleton;
    }
}
