package unnamed;

// Kind 0 (the folder list's sort popup) of src/main/java/unnamed/ViewClickListener.java, whose
// screen is not joined yet (see README); the built copy holds the search kind.

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.folderlist.view.FolderListFragment;

public final class ViewClickListener implements View.OnClickListener {

    public final Object binding;
    public final Object fragment;
    public final Object owner;
    public final int kind;

    /**
     * Parameters are stored shifted: the first goes to owner, the second to fragment, the third to
     * binding. onClick casts by these fields.
     */
    public ViewClickListener(Object fragment, Object binding, Object owner, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.fragment = binding;
        this.binding = owner;
    }

    @Override
    public final void onClick(View anchor) {
        switch (this.kind) {
            // Kind 0 shows the folder sorting popup anchored on the clicked view.
            case 0:
                FolderListFragment folderListFragment = (FolderListFragment)this.owner;
                ItemAdapter itemAdapterPar = (ItemAdapter)this.fragment;
                ListItemThemeBinding listItemThemeBinding = (ListItemThemeBinding)this.binding;
                RecyclerView recyclerView = (RecyclerView)listItemThemeBinding.listView;
                Context folderListContext = folderListFragment.requireContext();
                ClientBuilder popupBuilder = new ClientBuilder(folderListContext, anchor);
                new PopupMenuInflater(folderListContext).inflate(R.menu.folder_sorting_popup, (MenuModel)popupBuilder.menu);
                popupBuilder.itemClickListener = new SortMenuItemListener(anchor, folderListFragment, itemAdapterPar, recyclerView, 1);
                popupBuilder.dismissListener = new Diagnostics();
                PopupHelper popupManager = (PopupHelper)popupBuilder.popupHelper;
                // A popup that is already showing is left alone, so repeated clicks do not open it
                // again.
                if (popupManager.isShowing()) {
                    break;
                }
                // Shows at offset 0,0 only when an anchor is set. Without one it reports a failure
                // instead.
                if (popupManager.anchor != null) {
                    popupManager.show(0, 0, false, false);
                } else {
                    Diagnostics.fail("MenuPopupHelper cannot be used without an anchor");
                }
                break;
        }
    }
}
