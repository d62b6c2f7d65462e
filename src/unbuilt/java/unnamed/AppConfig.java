/*
 * Builds one shared ClientConfig when the class is first loaded and exposes it as CONFIG. The
 * static block gives it a SharedSupport constructed with 6 and registers a RequestCallback under
 * the key global_request_callback in a local map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppConfig {
    public static final ClientConfig CONFIG;

    static
    {
        final ClientConfig config = new ClientConfig();
        config.support = new SharedSupport(6);
        new ArrayList<Object>();
        Executors.newSingleThreadScheduledExecutor();
        new AtomicBoolean(false);
        final ConcurrentHashMap<Object, RequestCallback> concurrentHashMap = new ConcurrentHashMap<Object, RequestCallback>();
        new CopyOnWriteArrayList<Object>();
        concurrentHashMap.put("global_request_callback", new RequestCallback());
        Executors.newSingleThreadScheduledExecutor();
        // CONFIG is assigned last, after support has been set.
        CONFIG = config;
    }
}
