/*
 * Copies a device list carried by an event into a DownloadDetailsFragment's deviceList and returns
 * UnitValue.VALUE. The switch has only a default branch, so every kind value runs this code.
 */
package unnamed;

// Kind 2, the device list (nothing in the download details produces it).
// Kinds 0 (a removed download) and 1 (a remote service's answer) are in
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
    /**
     * Stored, but with only a default branch in invokeWith it does not change what happens.
     */
    public final int kind;
    public final DownloadDetailsFragment fragment;

    public DownloadDetailsHandler(DownloadDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invokeWith(Object event) {
        // The answer stays VALUE when the devices are copied and is set to null only on the
        // unreachable path.
        UnitValue answer = UnitValue.VALUE;
        switch (kind) {
            default: {
                // The fragment's list is replaced in place, so holders of the same list see the
                // new devices.
                ArrayList devices = fragment.deviceList;
                DeviceListResult result = (DeviceListResult) ((EventWrapper) event).content;
                if (result instanceof DeviceListResult) {
                    // The list is cleared before addAll, so it ends up holding exactly the
                    // delivered devices in their order, with none left over from earlier.
                    devices.clear();
                    devices.addAll(result.devices);
                } else {
                    Checks.unreachable();
                    answer = null;
                }
                return answer;
            }
        }
    }
}
