/*
 * Handles a (request key, Bundle) pair for one of two detail fragments. When the bundle's
 * "deleteConfirmation" flag is set, it launches a delete coroutine in the fragment's view model
 * scope: caseId 0 deletes a download for a DownloadDetailsFragment, and any other value deletes a
 * torrent for a TorrentDetailsFragment.
 */
package unnamed;

import android.os.Bundle;

import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment;
import com.github.drabetra.unchained.torrentdetails.view.TorrentDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModelKt;

public final class CoroutineLambda implements Function2<Object, Object, Object> {
    public final int caseId;
    /**
     * Must be the fragment type that matches caseId, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object captured;

    public CoroutineLambda(int caseId, Object captured) {
        this.caseId = caseId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.caseId) {
            case 0:
                String requestKey = (String) arg1;
                Bundle bundle = (Bundle) arg2;
                DownloadDetailsFragment downloadDetailsFragment = (DownloadDetailsFragment) this.captured;
                // Both arguments are null-checked through getClass(), which throws
                // NullPointerException on null even though the key itself is not used afterwards.
                requestKey.getClass();
                bundle.getClass();
                // Bundle.getBoolean returns false for a missing key, so a bundle without the flag
                // launches nothing.
                if (bundle.getBoolean("deleteConfirmation")) {
                    DownloadDetailsViewModel viewModel = downloadDetailsFragment.getViewModel();
                    // The id is read from the fragment's details when the callback runs, not when
                    // this object was built.
                    String torrentId = downloadDetailsFragment.getDetails().item.id;
                    // The coroutine is tied to viewModelScope, so it is cancelled if the view
                    // model is cleared; the returned Job is discarded.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new DeleteDownloadAction(viewModel, torrentId, null, 0));
                }
                // Unit is returned whether or not a delete was launched.
                return Unit.INSTANCE;
            default:
                String requestKey2 = (String) arg1;
                Bundle bundle2 = (Bundle) arg2;
                TorrentDetailsFragment torrentDetailsFragment = (TorrentDetailsFragment) this.captured;
                requestKey2.getClass();
                bundle2.getClass();
                if (bundle2.getBoolean("deleteConfirmation")) {
                    TorrentViewModel viewModel = torrentDetailsFragment.getViewModel();
                    String torrentId = torrentDetailsFragment.getTorrentId();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new DeleteTorrentAction(viewModel, torrentId, null, 0));
                }
                return Unit.INSTANCE;
        }
    }
}
