package unnamed;

// Kinds 1 and 2 (not joined here; see README). Kind 0, a removed download, is in
// src/main/java/unnamed/DownloadDetailsHandler.java.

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
            case 1: {
                EventWrapper status = (EventWrapper) event;
                // consume() takes the wrapped content out of the event; unmatched results show no
                // toast.
                ConnectionResult state = (ConnectionResult) status.consume();
                if (state instanceof ConnectionFailed) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToast(c, R.string.connection_error, 0);
                    }
                } else if (state instanceof ConnectionSucceeded) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToast(c, R.string.connection_successful, 0);
                    }
                } else if (CoreUtils.equalsNullable(state, CredentialsMissing.MISSING_CREDENTIALS)) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToast(c, R.string.kodi_configure_credentials, 0);
                    }
                } else if (CoreUtils.equalsNullable(state, DefaultMissing.MISSING_DEFAULT)) {
                    Context c = fragment.getHostContext();
                    if (c != null) {
                        SettingsUtils.showToast(c, R.string.kodi_missing_default, 0);
                    }
                }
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
