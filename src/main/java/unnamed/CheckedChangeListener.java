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
            case 0:
                SelectionHolder selectionHolder = (SelectionHolder) obj2;
                TransferListAdapter transferListAdapter = (TransferListAdapter) obj;
                compoundButton.getClass();
                // Checked selects every loaded item in the adapter snapshot, without placeholders;
                // unchecked clears the selection.
                if (z) {
                    selectionHolder.selectAll(transferListAdapter.snapshot().getItems());
                } else {
                    selectionHolder.clear();
                }
                return;
            case 1:
                SelectionHolder selectionHolder2 = (SelectionHolder) obj2;
                ItemAdapter itemAdapter = (ItemAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    // Selects whatever list the differ currently holds.
                    selectionHolder2.selectAll(itemAdapter.getCurrentList());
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
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ToggleSourceTask(viewModel, plugin.name, z, null, 0));
                return;
            case 3:
                PluginSearchFragment pluginSearchFragment2 = (PluginSearchFragment) obj2;
                CompleteRemoteService remoteService = (CompleteRemoteService) obj;
                compoundButton.getClass();
                SearchViewModel viewModel2 = pluginSearchFragment2.getViewModel();
                // Same as above, but the remote service object is passed and the task kind is 1.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ToggleSourceTask(viewModel2, remoteService, z, null, 1));
                return;
            default:
                // Same behavior as case 0.
                SelectionHolder selectionHolder3 = (SelectionHolder) obj2;
                TransferListAdapter transferListAdapter2 = (TransferListAdapter) obj;
                compoundButton.getClass();
                if (z) {
                    selectionHolder3.selectAll(transferListAdapter2.snapshot().getItems());
                } else {
                    selectionHolder3.clear();
                }
                return;
        }
    }
}
