/*
 * Adapts a one-argument value callback to FragmentHostManager dispatch calls. Each instance
 * handles a single event type, fixed at construction, and unpacks the incoming value by casting it
 * to the type that event carries.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * The kind selects the event. Each event reaches the target only while it is attached, with false
 * passed on beside it.
 */
public final class ConfigListener implements ValueConsumer {
    /**
     * Fixed at construction. It alone decides which branch of accept runs and what type obj must
     * have.
     */
    public final int kind;
    public final FragmentHostManager target;

    public ConfigListener(FragmentHostManager target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Only 0, 1 and 2 are matched exactly. Any other int, negatives included, takes the
        // picture-in-picture branch, so obj must then be a PictureInPictureInfo.
        switch (this.kind) {
            case 0:
                // The cast comes before the attach check, so a value of the wrong type throws
                // ClassCastException even while the target is detached.
                Configuration configuration = (Configuration) obj;
                if (this.target.isAttached()) {
                    this.target.dispatchConfigurationChanged(configuration, false);
                    break;
                }
                break;
            case 1:
                // The level is unboxed only after isAttached returns true, so a null level goes
                // unnoticed while the target is detached.
                Integer level = (Integer) obj;
                // Only level 80 triggers the low-memory dispatch. Any other level is ignored.
                if (this.target.isAttached() && level.intValue() == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    this.target.dispatchLowMemory(false);
                    break;
                }
                break;
            case 2:
                MultiWindowModeInfo multiWindowInfo = (MultiWindowModeInfo) obj;
                if (this.target.isAttached()) {
                    boolean inMultiWindow = multiWindowInfo.inMultiWindowMode;
                    this.target.dispatchMultiWindowModeChanged(inMultiWindow, false);
                    break;
                }
                break;
            default:
                PictureInPictureInfo pipInfo = (PictureInPictureInfo) obj;
                if (this.target.isAttached()) {
                    boolean inPip = pipInfo.inPictureInPicture;
                    this.target.dispatchPictureInPictureModeChanged(inPip, false);
                    break;
                }
                break;
        }
    }
}
