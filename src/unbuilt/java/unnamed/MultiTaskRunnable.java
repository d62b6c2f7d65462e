/*
 * Invoker that runs one of three unrelated actions picked by kind, over three untyped objects cast
 * in each case. Kind 0 resolves a request target against an item list and returns that result.
 * Kind 1 marks a fragment transition complete. Any other kind unregisters a network callback when
 * its flag says it is registered. The last two return UnitValue.INSTANCE.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.util.Log;

import java.util.List;

public final class MultiTaskRunnable implements Invoker {

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Fixes kind 1: invoke reads first as the payload, second as the fragment reference and third
     * as the tracker.
     */
    public MultiTaskRunnable(DetailPresenter navigator, Payload payload, FolderFragmentRef fragment, TransitionTracker tracker) {
        this.kind = 1;
        this.first = payload;
        this.second = fragment;
        this.third = tracker;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SearchSource source = (SearchSource) this.first;
                SettingsUtils settingsUtils = source.settingsUtils;
                List items = ((ItemProvider) this.second).getItems();
                return settingsUtils.resolve(((RequestHolder) this.third).request.target, items);
            case 1:
                Payload payload = (Payload) this.first;
                FolderFragmentRef folderFragmentRef = (FolderFragmentRef) this.second;
                TransitionTracker tracker = (TransitionTracker) this.third;
                // The message is built only when verbose logging is on; the transition is marked
                // complete either way.
                if (DetailPresenter.isVerboseLoggingEnabled()) {
                    Log.v("FragmentNavigator", "Marking transition complete for entry " + payload
                            + " due to fragment " + folderFragmentRef + " viewmodel being cleared");
                }
                tracker.markTransitionComplete(payload);
                break;
            default:
                FlagHolder flagHolder = (FlagHolder) this.first;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
                ConstraintNetworkCallback networkCallback = (ConstraintNetworkCallback) this.third;
                // The registered check keeps a callback that is not registered from reaching
                // unregisterNetworkCallback, which throws IllegalArgumentException for unknown
                // callbacks.
                if (flagHolder.registered) {
                    WorkLogger.get().debug(NetworkConstraintTags.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    break;
                }
                break;
        }
        return UnitValue.INSTANCE;
    }

    /**
     * General constructor; invoke decides what first, second and third mean from kind.
     */
    public MultiTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
