/*
 * Wraps another KeyListener so that delete and forward-delete first go through EmojiDeletion.
 * Every other call is passed straight to the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements KeyListener {
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    public final void clearMetaKeyState(View view, Editable editable, int keyCode) {
        this.delegate.clearMetaKeyState(view, editable, keyCode);
    }

    public final int getInputType() {
        return this.delegate.getInputType();
    }

    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // KEYCODE_DEL (backspace) calls handleDelete with false and KEYCODE_FORWARD_DEL with true.
        // Any other key counts as unhandled here and goes to the delegate.
        boolean handled = keyCode != KeyEvent.KEYCODE_DEL ? keyCode != KeyEvent.KEYCODE_FORWARD_DEL ? false : EmojiDeletion.handleDelete(editable, keyEvent, true) : EmojiDeletion.handleDelete(editable, keyEvent, false);
        if (handled) {
            // When EmojiDeletion consumed the key, meta-key state is updated as after a normal
            // keypress. The delegate never sees that event.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        // Only reached when EmojiDeletion did not handle the key, so ordinary deletion and typing
        // keep the wrapped listener's behavior.
        boolean onKeyDown = this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
        if (onKeyDown) {
            return true;
        }
        return false;
    }

    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
