/*
 * Per-View callback: onUpdate takes a state int, onRelease is required, onAttach defaults to
 * nothing.
 */
package unnamed;

import android.view.View;

public abstract class ViewCallback {

    public abstract void onUpdate(View view, int state);

    public void onAttach(View view) {}

    public abstract void onRelease(View view);

}
