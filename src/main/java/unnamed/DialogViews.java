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
     * Order is root, positive, negative, divider, separator, title, message, footer. The two
     * Buttons and three TextViews swap silently if misordered.
     */
    public DialogViews(ViewGroup viewGroup, Button button, Button button2, View view, View view2, TextView textView, TextView textView2, TextView textView3) {
        this.root = viewGroup;
        this.positiveButton = button;
        this.negativeButton = button2;
        this.dividerView = view;
        this.separatorView = view2;
        this.titleView = textView;
        this.messageView = textView2;
        this.footerView = textView3;
    }
}
