package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    /**
     * Chosen once at class load. SDK 29 and later use their own implementation.
     */
    public static ViewUtilsApi IMPL = Build.VERSION.SDK_INT >= 29 ? new ViewUtilsApi29() : new ViewUtilsApi();
    public static final ViewProperty TRANSLATION_ALPHA;

    static {
        Class cls = Float.class;
        // Animatable property over Float values. Its name is resolved by the ViewProperty code
        // with key 13.
        TRANSLATION_ALPHA = new ViewProperty(cls, "translationAlpha", 13);
        new ViewProperty(Rect.class, "clipBounds", 14);
    }

    public static void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        IMPL.setLeftTopRightBottom(view, i, i2, i3, i4);
    }

    public static void setTransitionVisibility(View view, int i) {
        IMPL.setTransitionVisibility(view, i);
    }
}
