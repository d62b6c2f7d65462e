/*
 * Holds the views of a dialog layout in final fields, set once by the constructor: the root
 * ViewGroup, two buttons, a divider view, a separator view and three text views.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class DialogViews {
    public final Button negativeButton;
    public final View dividerView;
    public final TextView footerView;
    public final TextView messageView;
    public final Button positiveButton;
    public final ViewGroup root;
    public final View separatorView;
    public final TextView titleView;

    /**
     * Arguments are stored exactly as given, with no null checks, and their order differs from the
     * field order: root, positive, negative, divider, separator, title, message, footer.
     */
    public DialogViews(ViewGroup root, Button positiveButton, Button negativeButton, View dividerView, View separatorView, TextView titleView, TextView messageView, TextView footerView) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.dividerView = dividerView;
        this.separatorView = separatorView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.footerView = footerView;
    }
}
