/*
 * Static helpers that forward view bound and transition-visibility changes to an implementation
 * picked once, at class load, by the platform API level.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    /**
     * API level 29 (Q) and above use ViewUtilsApi29, and earlier levels use ViewUtilsApi.
     */
    public static ViewUtilsApi IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new ViewUtilsApi29() : new ViewUtilsApi();
    public static final ViewProperty TRANSLATION_ALPHA;

    static {
        TRANSLATION_ALPHA = new ViewProperty(Float.class, "translationAlpha", 13);
        new ViewProperty(Rect.class, "clipBounds", 14);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }
}
