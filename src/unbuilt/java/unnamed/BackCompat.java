/*
 * Static wrappers around platform package-query and back-navigation calls. A BackCallbackAdapter
 * reaches the dispatcher through registerBackCallback at overlay priority, and toBackCallback
 * turns a plain object into the platform callback type.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

// The library members of BackCompat; its app members are in src/main/java/unnamed/BackCompat.java (see README).
public abstract class BackCompat {
    public static PackageManager.PackageInfoFlags getDefaultPackageInfoFlags() {
        // A zero mask sets no flag, so package queries return only the default fields.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * Throws ClassCastException if obj is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallbackAdapter callback) {
        // Priority 1000000 ranks this callback above callbacks registered at the default priority
        // of 0.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
