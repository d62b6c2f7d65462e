/*
 * Releases one open reference to a cache entry. The entry is removed from its cache once its last
 * reference closes after the entry was marked removed.
 */
package unnamed;

import java.io.Closeable;

public final class CloseHandle implements Closeable {
  public boolean closed;
  public final EntryCache owner;
  public final CacheEntry counter;

  public CloseHandle(EntryCache owner, CacheEntry counter) {
    this.owner = owner;
    this.counter = counter;
  }

  @Override
  public void close() {
    // The closed flag makes repeated close calls decrement the count only once.
    if (!this.closed) {
      this.closed = true;
      EntryCache cache = this.owner;
      // The count change and the removal check run together under the cache's lock.
      synchronized(cache) {
        CacheEntry counter = this.counter;
        if (--counter.openCount == 0 && counter.removed) {
          cache.removeEntry(counter);
        }
      }

    }
  }
}
