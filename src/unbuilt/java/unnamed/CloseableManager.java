/*
 * Owns a registry of AutoCloseable resources, some under string keys and some unkeyed, and clear
 * closes them all together. setCloseable stores a resource under a key and closes whatever it
 * replaced. Once the registry is cleared, anything passed in is closed at once instead of being
 * stored. Map access happens under the registry lock.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class CloseableManager {
    public final CloseableRegistry closeables = new CloseableRegistry();

    public final void setCloseable(String key, AutoCloseable closeable) {
        CloseableRegistry registry = this.closeables;
        if (registry.cleared) {
            CloseableRegistry.closeQuietly(closeable);
            return;
        }
        AutoCloseable autoCloseable = null;
        synchronized (registry.lock) {
            autoCloseable = (AutoCloseable) registry.keyed.put(key, closeable);
        }
        // The replaced resource is closed after the lock is released, so a slow close does not
        // block other callers.
        CloseableRegistry.closeQuietly(autoCloseable);
    }

    public final void clear() {
        CloseableRegistry registry = this.closeables;
        if (!registry.cleared) {
            registry.cleared = true;
            synchronized (registry.lock) {
                for (AutoCloseable autoCloseable : (Collection<AutoCloseable>) registry.keyed.values()) {
                    CloseableRegistry.closeQuietly(autoCloseable);
                }
                Iterator it = registry.unkeyed.iterator();
                while (it.hasNext()) {
                    CloseableRegistry.closeQuietly((AutoCloseable) it.next());
                }
                registry.unkeyed.clear();
            }
        }
        // onCleared runs on every call, including repeated calls that find the registry already
        // cleared.
        onCleared();
    }

    public final AutoCloseable getCloseable(String key) {
        AutoCloseable autoCloseable;
        CloseableRegistry registry = this.closeables;
        synchronized (registry.lock) {
            autoCloseable = (AutoCloseable) registry.keyed.get(key);
        }
        return autoCloseable;
    }

    public void onCleared() {
    }
}
