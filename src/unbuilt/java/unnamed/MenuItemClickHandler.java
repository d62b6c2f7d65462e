/*
 * Adapts menu item clicks in one of two modes. Mode 0, from the no-argument constructor, calls a
 * reflected method on a receiver, both assigned to the public fields afterwards. Mode 1 wraps the
 * item through a MenuWrapper before passing it to another listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public static final Class[] MENU_ITEM_TYPES = { MenuItem.class };
    public final int mode;
    public Object target;
    public Object listener;

    public MenuItemClickHandler() {
        mode = 0;
    }

    public MenuItemClickHandler(MenuWrapper target, MenuItem.OnMenuItemClickListener listener) {
        mode = 1;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0:
                try {
                    boolean handled = true;
                    Method method = (Method) target;
                    // Only a primitive boolean return is passed back; a method returning anything
                    // else counts as handled, so true is returned.
                    if (method.getReturnType() == Boolean.TYPE) {
                        return (Boolean) method.invoke(listener, item);
                    }
                    method.invoke(listener, item);
                    return handled;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) listener).onMenuItemClick(((MenuWrapper) target).wrapMenuItem(item));
        }
    }
}
