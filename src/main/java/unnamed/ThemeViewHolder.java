/*
 * Holds one theme row's binding and its click handler, rooting the row at the binding's
 * ConstraintLayout; a null handler throws at construction.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public final ThemeClickHandler callbacks;
    public final ListItemThemeBinding binding;

    public ThemeViewHolder(ListItemThemeBinding listItemThemeBinding, ThemeClickHandler themeClickHandler) {
        super((ConstraintLayout) listItemThemeBinding.root);
        themeClickHandler.getClass();
        this.binding = listItemThemeBinding;
        this.callbacks = themeClickHandler;
    }
}
