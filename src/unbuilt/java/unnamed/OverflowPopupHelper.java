/*
 * Popup helper for a menu bar presenter, built in one of two modes: a submenu popup whose anchor
 * can be moved to the overflow button or menu view, or a whole-menu popup aligned to the end edge.
 * Both constructors record the owner's openItem and, if a popup exists, pass it on. On dismiss,
 * each mode resets its own fields on the owner before the base dismissal runs.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.github.drabetra.unchained.R;

public final class OverflowPopupHelper extends PopupMenuHelper
{
    // 0: popup for a submenu, 1: popup for a whole menu.
    public final int mode;
    public final MenuBarPresenter owner;
    
    public OverflowPopupHelper(final MenuBarPresenter owner, final Context context, final ChildMenu childMenu, final View view) {
        this.mode = 0;
        this.owner = owner;
        super(context, childMenu, view, false, R.attr.actionOverflowMenuStyle, 0);
        // When flag bit 0x20 of the parent item is clear, the anchor given to the base constructor
        // is replaced by the overflow button, or by the menu view if there is no button.
        if ((childMenu.parentItem.flags & 0x20) != 32) {
            final View overflowButton = owner.overflowButton;
            this.anchorView = overflowButton == null ? (View) owner.menuView : overflowButton;
        }
        final DnsBootstrap callback = (DnsBootstrap) (this.item = owner.openItem);
        final PopupMenuView popup = this.popup;
        if (popup != null) {
            popup.setItem(callback);
        }
    }
    
    public OverflowPopupHelper(final MenuBarPresenter owner, final Context context, final MenuModel menuBuilder, final View view) {
        this.mode = 1;
        this.owner = owner;
        super(context, menuBuilder, view, true, R.attr.actionOverflowMenuStyle, 0);
        // The whole-menu popup aligns to the end edge of its anchor.
        this.gravity = Gravity.END;
        final DnsBootstrap callback = (DnsBootstrap) (this.item = owner.openItem);
        final PopupMenuView popup = this.popup;
        if (popup != null) {
            popup.setItem(callback);
        }
    }
    
    @Override
    public final void dismiss() {
        // Mode 1 closes the entire menu with close(true) and drops openPopup, while mode 0 only
        // resets the submenu fields. Both modes call super.dismiss last.
        final int mode = this.mode;
        final MenuBarPresenter owner = this.owner;
        switch (mode) {
            case 0:
                owner.actionButtonPopup = null;
                owner.openSubMenuId = 0;
                super.dismiss();
                return;
            default: {
                final MenuModel menu = owner.menu;
                if (menu != null) {
                    menu.close(true);
                }
                owner.openPopup = null;
                super.dismiss();
                return;
            }
        }
    }
}
