/*
 * Listener for two menu events: an item being selected and a submenu being opened.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback
{
    void onItemSelected(final MenuModel menu, final MenuItem item);
    
    void onSubMenuOpened(final MenuModel menu, final SubMenuModel subMenu);
}
