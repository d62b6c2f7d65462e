/*
 * A plain holder of view references shared by two layouts. kind tells which layout filled it, and
 * the fields that layout lacks hold whatever its creator passed.
 */
package unnamed;

import android.view.View;

/**
 * View references of a theme row (item_theme_list): its colour circle, name and check mark; of a
 * folder list (fragment_folder_list), its list.
 */
public final class ListItemThemeBinding {
    public final View root;
    public final View colorCircle;
    public final View nameView;
    public final View checkView;
    /** The second view given: a folder list's RecyclerView. */
    public final View listView;
    /** The layout the binding was made for: 11 item_theme_list, 3 fragment_folder_list. */
    public final int kind;

    /**
     * The parameter order differs from the field order: listView comes second, before the three
     * row views.
     */
    public ListItemThemeBinding(View root, View listView, View colorCircle, View nameView, View checkView, int kind) {
        this.root = root;
        this.listView = listView;
        this.colorCircle = colorCircle;
        this.nameView = nameView;
        this.checkView = checkView;
        this.kind = kind;
    }
}
