package unnamed;

// Kinds 0 and 2 (download details, not joined yet; see README). Kind 1, the result of sending a
// link to a remote service, is in src/main/java/unnamed/DownloadDetailsHandler.java.

import android.content.Context;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment;

import java.util.ArrayList;

/**
 * kind 0 handles a removed download, kind 1 a connection result, any other kind a device list
 * update.
 */
public final class DownloadDetailsHandler implements ResultCallback {
    public final int kind;
    public final DownloadDetailsFragment fragment;

    public DownloadDetailsHandler(DownloadDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invokeWith(Object event) {
        UnitValue answer = UnitValue.VALUE;
        switch (kind) {
            case 0: {
                ((Integer)event).getClass();
                Context c = fragment.getHostContext();
                // Toasts are skipped when the fragment has no host context, but the event and
                // navigation still run.
                if (c != null) {
                    SettingsUtils.showToast(c, R.string.download_removed, 0);
                }
                DownloadDetailsViewModel viewModel = fragment.getViewModel();
                RemovedEvent removedEvent = RemovedEvent.EVENT;
                FlowEmitter.emitEvent(viewModel.events, removedEvent);
                // Navigates back only after the removed event is emitted.
                NavHelper.controllerFor(fragment).popBack();
                return answer;
            }
            default: {
                // The fragment's list is replaced in place, so holders of the same list see the
                // new devices.
                ArrayList previousSuccess = fragment.deviceList;
                DeviceListResult result = (DeviceListResult) ((EventWrapper) event).content;
                if (result instanceof DeviceListResult) {
                    previousSuccess.clear();
                    previousSuccess.addAll(result.devices);
                } else {
                    Checks.unreachable();
                    answer = null;
                }
                return answer;
            }
        }
    }
}
