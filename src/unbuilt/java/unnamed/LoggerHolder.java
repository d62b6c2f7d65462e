/*
 * Holds one shared Logger2 built once at class load, and a volatile array of cached loggers that
 * starts empty.
 */
package unnamed;

import java.util.ArrayList;

public abstract class LoggerHolder {
    public static final Logger2 LOGGER;
    public static volatile Logger2[] cachedLoggers;

    static {
        Logger2 logger2 = new Logger2(1);
        new ThreadLocal();
        LOGGER = logger2;
        new ArrayList();
        cachedLoggers = new Logger2[0];
    }
}
