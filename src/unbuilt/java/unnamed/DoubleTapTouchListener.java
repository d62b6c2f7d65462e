/*
 * On each finger lift, toggles the target's popup, marks it as recently toggled and records the
 * time.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class DoubleTapTouchListener implements View.OnTouchListener {
    public final DropdownToggleDelegate target;

    public DoubleTapTouchListener(DropdownToggleDelegate target) {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = SystemClock.uptimeMillis();
            DropdownToggleDelegate delegate = this.target;
            long elapsed = now - delegate.lastToggleTime;
            // The flag is cleared when the last toggle was over 300 ms ago or lies in the future.
            // For example, a lift 250 ms after the last toggle leaves it true while togglePopup
            // runs.
            if (elapsed < 0 || elapsed > 300) {
                delegate.recentlyToggled = false;
            }
            delegate.togglePopup();
            delegate.recentlyToggled = true;
            delegate.lastToggleTime = SystemClock.uptimeMillis();
            // Returning false leaves the touch unconsumed, so the view's other handling still
            // runs.
            return false;
        }
        return false;
    }
}
