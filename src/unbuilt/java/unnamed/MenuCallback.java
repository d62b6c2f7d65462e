package unnamed;

import android.view.MenuItem;

/**
 * Receives menu item selections and submenu openings.
 */
public interface MenuCallback
{
    void onItemSelected(final MenuModel p0, final MenuItem p1);
    
    void onSubMenuOpened(final MenuModel p0, final SubMenuModel p1);
}
