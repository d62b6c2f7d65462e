/*
 * Reacts to events observed by a download-details screen, with the kind fixed at construction
 * choosing the reaction. Kind 0 handles a finished removal: it shows a toast, emits a removed
 * event on the view model's events flow and pops the navigation back stack. Kind 1 unwraps a
 * connection result and shows a toast matching its outcome. Both kinds return Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment;

import androidx.navigation.fragment.NavHostFragment;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadDetailsHandler implements Function1<Object, Object> {
    public final int kind;
    public final DownloadDetailsFragment fragment;

    public DownloadDetailsHandler(DownloadDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object event) {
        switch (kind) {
            case 0: {
                ((Integer)event).getClass();
                Context c = fragment.getHostContext();
                // The toast is skipped when no host context is available, but the event emission
                // and navigation below still run.
                if (c != null) {
                    SettingsUtils.showToastResource(c, R.string.download_removed, 0);
                }
                DownloadDetailsViewModel viewModel = fragment.getViewModel();
                // tryEmit returns without suspending, so the removal event is offered before the
                // screen is popped from the back stack.
                viewModel.events.tryEmit(RemovedEvent.EVENT);
                NavHostFragment.findNavController(fragment).popBackStack();
                return Unit.INSTANCE;
            }
            case 1: {
                Event status = (Event) event;
                // getContentIfNotHandled() takes the wrapped content out of the event; unmatched
                // results show no toast.
                ConnectionResult state = (ConnectionResult) status.getContentIfNotHandled();
                // Failure and success are told apart by type, while the two missing-configuration
                // cases are shared single instances compared with Objects.equals.
                if (state instanceof ConnectionFailed) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToastResource(c, R.string.connection_error, 0);
                    }
                } else if (state instanceof ConnectionSucceeded) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToastResource(c, R.string.connection_successful, 0);
                    }
                } else if (Objects.equals(state, CredentialsMissing.MISSING_CREDENTIALS)) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToastResource(c, R.string.kodi_configure_credentials, 0);
                    }
                } else if (Objects.equals(state, DefaultMissing.MISSING_DEFAULT)) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToastResource(c, R.string.kodi_missing_default, 0);
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
