/*
 * Turns a view's root window insets into an InsetsCompat and links its implementation to those
 * insets and to the view's root view. It returns null when the view has no root insets, as happens
 * before it is attached.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtil {
    public static InsetsCompat getWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        InsetsCompat insets = InsetsCompat.toInsetsCompat(rootWindowInsets, null);
        InsetsImpl impl = insets.impl;
        // These four steps feed the implementation its own insets and the root view's bounds and
        // reference, and finishSetup runs last.
        impl.setRootInsets(insets);
        View rootView = view.getRootView();
        impl.copyRootViewBounds(rootView);
        impl.attachRootView(rootView);
        impl.finishSetup();
        return insets;
    }
}
