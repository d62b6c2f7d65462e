package unnamed;

import android.view.View;

/** View references of a theme row (item_theme_list): its colour circle, name and check mark. */
public final class ListItemThemeBinding {
    public final View root;
    public final View colorCircle;
    public final View nameView;
    public final View checkView;
    /** The layout the binding was made for: 11 item_theme_list. */
    public final int kind;

    public ListItemThemeBinding(View root, View layout, View colorCircle, View nameView, View checkView, int kind) {
        this.root = root;
        this.colorCircle = colorCircle;
        this.nameView = nameView;
        this.checkView = checkView;
        this.kind = kind;
    }
}
