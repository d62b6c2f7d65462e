/*
 * Row holder for the repository list that keeps the row's theme binding and the RepositoryFragment
 * it belongs to.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.repository.view.RepositoryFragment;

public final class RepositoryViewHolder extends RecyclerView.ViewHolder {
    public final ListItemThemeBinding binding;
    public final RepositoryFragment fragment;

    public RepositoryViewHolder(ListItemThemeBinding listItemThemeBinding, RepositoryFragment repositoryFragment) {
        // The binding's root must be a ConstraintLayout; any other view type fails here with
        // ClassCastException.
        super((ConstraintLayout) listItemThemeBinding.root);
        this.binding = listItemThemeBinding;
        this.fragment = repositoryFragment;
    }
}
