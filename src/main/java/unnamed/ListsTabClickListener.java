/*
 * Click handler whose kind picks one of two actions on the lists tab screen. Kind 0 navigates to
 * the new download destination. Any other kind copies the tab layout's selected position into the
 * view model's tabState.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.lists.view.ListsTabFragment;

import java.io.Serializable;

public final class ListsTabClickListener implements View.OnClickListener {
    public final int kind;
    public final ListsTabFragment fragment;

    public ListsTabClickListener(int kind, ListsTabFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Opens the new download screen without an external uri.
                NavController navController = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                // android.net.Uri implements Parcelable, so the putParcelable branch runs. The key
                // is still written, with a null value, so the destination finds its externalUri
                // argument present.
                if (Parcelable.class.isAssignableFrom(Uri.class)) {
                    bundle.putParcelable("externalUri", null);
                } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                    bundle.putSerializable("externalUri", null);
                }
                navController.navigate(R.id.action_list_tabs_dest_to_newDownloadFragment, bundle, null);
                return;
            default:
                ListsTabViewModel viewModel = fragment.getViewModel();
                FragmentTabListsBinding binding = fragment.binding;
                // The position is read at click time, so it reflects whichever tab is selected at
                // that moment.
                int selectedTabPosition = binding.tabs.getSelectedTabPosition();
                viewModel.tabState.setValue(selectedTabPosition);
                return;
        }
    }
}
