/*
 * Inflates the start screen and keeps its loading container, progress indicator and message text,
 * each looked up once by id from the inflated root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** View references of fragment_start. */
public final class FragmentStartBinding {
    public final View root;
    public final LinearLayout loadingLayout;
    public final CircularProgressIndicator progressIndicator;
    public final TextView messageView;

    /**
     * The constructor is private, so a binding always comes from inflate and its fields from this
     * layout.
     */
    private FragmentStartBinding(View root) {
        this.root = root;
        this.loadingLayout = root.findViewById(R.id.loadingLayout);
        this.progressIndicator = root.findViewById(R.id.progressIndicator);
        this.messageView = root.findViewById(R.id.messageView);
    }

    public static FragmentStartBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The view is returned without being attached to parent.
        return new FragmentStartBinding(inflater.inflate(R.layout.fragment_start, parent, false));
    }
}
