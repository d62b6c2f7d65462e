/*
 * Inflates activity_main and looks up the navigation host and the bottom navigation bar once, so
 * later code does not call findViewById. inflate passes no parent, and the unattached root is
 * returned for the caller to set as the content view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.github.drabetra.unchained.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View references of activity_main. */
public final class ActivityMainBinding {
    public final View root;
    public final FragmentContainerView navHostFragment;
    public final BottomNavigationView bottomNav;

    private ActivityMainBinding(View root) {
        this.root = root;
        this.navHostFragment = root.findViewById(R.id.nav_host_fragment);
        this.bottomNav = root.findViewById(R.id.bottom_nav);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
