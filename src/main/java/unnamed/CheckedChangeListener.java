/*
 * Routes a switch's checked change to one of three actions: select all or clear a shared selection
 * from a list adapter's current items, or start a coroutine that toggles a search source in the
 * fragment's view model. The owner and value given at construction never change. Each switch
 * therefore needs its own instance, built with the pair that matches its type.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelKt;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.plugins.model.Plugin;
import com.github.drabetra.unchained.search.view.PluginSearchFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One listener class serves several switches. type picks the branch, and owner and value are cast
 * to match it, so a wrong pairing throws ClassCastException.
 * Types 0 and 4 and up: the lists tab's select-all switches; 1: a folder list's select all; 2 and
 * 3: the search sources' switches.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;
    public final Object value;

    public CheckedChangeListener(Object owner, int type, Object value) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Case 0 and the default case do the same thing; case 1 differs only in reading
        // getCurrentList instead of a paging snapshot.
        switch (type) {
            case 0:
                SelectionHolder selectionHolder = (SelectionHolder) owner;
                TransferListAdapter transferListAdapter = (TransferListAdapter) value;
                // Throws NullPointerException if a null button arrives, before any selection or
                // view model state is touched.
                compoundButton.getClass();
                if (isChecked) {
                    // Selects the items that the snapshot captures from the adapter at this
                    // moment, not items loaded afterwards.
                    selectionHolder.selectAll(transferListAdapter.snapshot().getItems());
                } else {
                    selectionHolder.clear();
                }
                return;
            case 1:
                SelectionHolder selectionHolder2 = (SelectionHolder) owner;
                ItemAdapter itemAdapter = (ItemAdapter) value;
                compoundButton.getClass();
                if (isChecked) {
                    selectionHolder2.selectAll(itemAdapter.getCurrentList());
                } else {
                    selectionHolder2.clear();
                }
                return;
            case 2:
                PluginSearchFragment pluginSearchFragment = (PluginSearchFragment) owner;
                Plugin plugin = (Plugin) value;
                compoundButton.getClass();
                SearchViewModel viewModel = pluginSearchFragment.getViewModel();
                // The toggle runs in the view model's scope, so it continues after this callback
                // returns and is cancelled when the view model is cleared. Case 3 differs only in
                // passing the whole remote service rather than the plugin's name.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ToggleSourceTask(viewModel, plugin.name, isChecked, null, 0));
                return;
            case 3:
                PluginSearchFragment pluginSearchFragment2 = (PluginSearchFragment) owner;
                CompleteRemoteService remoteService = (CompleteRemoteService) value;
                compoundButton.getClass();
                SearchViewModel viewModel2 = pluginSearchFragment2.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ToggleSourceTask(viewModel2, remoteService, isChecked, null, 1));
                return;
            default:
                SelectionHolder selectionHolder3 = (SelectionHolder) owner;
                TransferListAdapter transferListAdapter2 = (TransferListAdapter) value;
                compoundButton.getClass();
                if (isChecked) {
                    selectionHolder3.selectAll(transferListAdapter2.snapshot().getItems());
                } else {
                    selectionHolder3.clear();
                }
                return;
        }
    }
}
