package unnamed;

import android.widget.CompoundButton;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.plugins.model.Plugin;
import com.github.drabetra.unchained.search.view.PluginSearchFragment;

/**
 * The cases of the built CheckedChangeListener.java not joined yet: 1 (select all in a folder list,
 * Torrent details and its folder list) and 2, 3 (search source switches, Search through plug-ins and
 * indexers). Cases 0 and default (the lists tab) are in the built copy.
 *
 * One listener class serves several switches. type picks the branch, and owner and value are cast
 * to match it, so a wrong pairing throws ClassCastException.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;
    public final Object value;

    public CheckedChangeListener(Object obj, int i, Object obj2) {
        this.type = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        Object obj = this.value;
        Object obj2 = this.owner;
        switch (i) {
            case 1:
                SelectionHolder selectionHolder2 = (SelectionHolder) obj2;
                ItemAdapter itemAdapter = (ItemAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    // Selects whatever list the differ currently holds.
                    selectionHolder2.selectAll(itemAdapter.differ.currentList);
                } else {
                    selectionHolder2.clear();
                }
                return;
            case 2:
                PluginSearchFragment pluginSearchFragment = (PluginSearchFragment) obj2;
                Plugin plugin = (Plugin) obj;
                compoundButton.getClass();
                SearchViewModel viewModel = pluginSearchFragment.getViewModel();
                // The toggle runs in the view model's scope with the new checked state; the plugin
                // is identified by name. The final task argument 0 marks this kind.
                CallableFactory.launch(ViewModelScopes.scopeOf(viewModel), null, null, new ToggleSourceTask(viewModel, plugin.name, z, null, 0), 3);
                return;
            case 3:
                PluginSearchFragment pluginSearchFragment2 = (PluginSearchFragment) obj2;
                CompleteRemoteService remoteService = (CompleteRemoteService) obj;
                compoundButton.getClass();
                SearchViewModel viewModel2 = pluginSearchFragment2.getViewModel();
                // Same as above, but the remote service object is passed and the task kind is 1.
                CallableFactory.launch(ViewModelScopes.scopeOf(viewModel2), null, null, new ToggleSourceTask(viewModel2, remoteService, z, null, 1), 3);
                return;
        }
    }
}
