/*
 * Static pass-through methods that each forward their arguments to one platform or library call
 * and return its result unchanged. The class has no fields, so the methods share no state and may
 * be called in any order. The locale and back-dispatch methods take Object parameters and cast
 * them on entry, so passing the wrong type fails with a ClassCastException at that call instead of
 * at compile time.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Thin wrappers around newer platform APIs, collected in one class so callers only touch them
 * through here.
 */
public abstract class CompatHelper
{
    /**
     * The dispatcher found here is the value to pass as the Object argument of
     * registerOnBackInvokedCallback and unregisterOnBackInvokedCallback below.
     */
    public static OnBackInvokedDispatcher findOnBackInvokedDispatcher(final Toolbar toolbar) {
        return toolbar.findOnBackInvokedDispatcher();
    }
    
    /**
     * The lookup always targets the package of the given context, and a NameNotFoundException from
     * the manager reaches the caller unhandled.
     */
    public static PackageInfo getPackageInfo(final PackageManager packageManager, final Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 request the basic package info only.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }
    
    /**
     * Raw types are used, so the returned list and the class argument are unchecked and callers
     * must cast the elements themselves.
     */
    public static ArrayList getParcelableArrayList(final Bundle bundle, final String key, final Class clazz) {
        return bundle.getParcelableArrayList(key, clazz);
    }
    
    public static String getUniqueId(final AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }
    
    /**
     * The argument must be a LocaleManager and is cast without a check.
     */
    public static LocaleList getApplicationLocales(final Object localeManager) {
        return ((LocaleManager)localeManager).getApplicationLocales();
    }
    
    /**
     * This uses the same unchecked cast as getApplicationLocales, so an argument that is not a
     * LocaleManager throws ClassCastException.
     */
    public static void setApplicationLocales(final Object localeManager, final LocaleList applicationLocales) {
        ((LocaleManager)localeManager).setApplicationLocales(applicationLocales);
    }
    
    public static boolean isSelectedChildViewEnabled(final SelectableContainer selectableContainer) {
        return selectableContainer.isSelectedChildViewEnabled();
    }
    
    public static void setSelectedChildViewEnabled(final SelectableContainer selectableContainer, final boolean selectedChildViewEnabled) {
        selectableContainer.setSelectedChildViewEnabled(selectedChildViewEnabled);
    }
    
    public static boolean isTextSelectable(final AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }
    
    /**
     * The argument must be an OnBackInvokedDispatcher. Priority 1000000 is the platform's overlay
     * priority, ranking this callback ahead of default-priority callbacks.
     */
    public static void registerOnBackInvokedCallback(final Object dispatcher, final Object callback) {
        ((OnBackInvokedDispatcher)dispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, (OnBackInvokedCallback)callback);
    }
    
    /**
     * Pairs with registerOnBackInvokedCallback, so pass the same dispatcher and callback object
     * used there. The dispatcher is cast without a check.
     */
    public static void unregisterOnBackInvokedCallback(final Object dispatcher, final BackCallback onBackInvokedCallback) {
        ((OnBackInvokedDispatcher)dispatcher).unregisterOnBackInvokedCallback(onBackInvokedCallback);
    }
}
