/*
 * Checks that the caller is on the main thread and that pendingItems is empty. The main thread is
 * read from the main Looper on first use and cached in ThreadHolder.mainThread for later calls.
 */
package unnamed;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

public final class MainThreadGuard {
    public final HashSet pendingItems;

    public MainThreadGuard() {
        this.pendingItems = new HashSet();
    }

    public final void checkNoPending() {
        if (ThreadHolder.mainThread == null) {
            Looper looper = Looper.getMainLooper();
            Thread mainThread = looper.getThread();
            ThreadHolder.mainThread = mainThread;
        }

        if (Thread.currentThread() == ThreadHolder.mainThread) {
            HashSet items = this.pendingItems;
            Iterator iterator = items.iterator();
            if (iterator.hasNext()) {
                // Any element left in pendingItems ends the check by throwing what
                // HashCombiner.unexpectedElement returns for the iterator positioned at it.
                throw HashCombiner.unexpectedElement(iterator);
            }
        } else {
            // Off the main thread, Diagnostics.fail is called with this message instead.
            Diagnostics.fail("Must be called on the Main thread.");
        }
    }
}
