/*
 * Serves as one OnClickListener whose behaviour is picked by type, with argument cast to the
 * object that type needs; a mismatched argument fails with ClassCastException on click. Type 0
 * runs a CallbackTask, 1 sends a dialog's button messages, 2 cancels a dialog when its theme
 * allows closing on outside touch, 3 routes a navigation menu item click, 4 forwards to a
 * Preference, and any other value collapses a Toolbar's expanded action view.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

public final class ClickRouter implements View.OnClickListener {
    public final int type;
    public final Object argument;

    public ClickRouter(int type, Object argument) {
        this.type = type;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuItemData menuItemData = null;
        Message message = null;

        switch (this.type) {
            case 0:
                ((CallbackTask) this.argument).run();
                break;
            case 1:
                DialogButtons clickable = (DialogButtons) this.argument;
                // Message.obtain(Message) sends a copy, so the stored button message stays usable
                // for later clicks while sendToTarget recycles the copy.
                if (view == clickable.positiveView && clickable.positiveMessage != null) {
                    message = Message.obtain(clickable.positiveMessage);
                } else if (view == clickable.negativeView && clickable.negativeMessage != null) {
                    message = Message.obtain(clickable.negativeMessage);
                } else if (view == clickable.neutralView && clickable.neutralMessage != null) {
                    message = Message.obtain(clickable.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent on every click, including one on a view that matches none of the three
                // buttons, with what 1 and the which value as its object.
                clickable.handler.obtainMessage(1, clickable.which).sendToTarget();
                break;
            case 2:
                CancelableDialog cancelableDialog = (CancelableDialog) this.argument;
                if (cancelableDialog.cancelable && cancelableDialog.isShowing()) {
                    // The theme's windowCloseOnTouchOutside attribute is read only on the first
                    // click, defaulting to true when absent, and cached by the flag.
                    if (!cancelableDialog.cancelOnTouchOutsideSet) {
                        TypedArray obtainStyledAttributes = cancelableDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        cancelableDialog.cancelOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        // TypedArray must be recycled once its values are read.
                        obtainStyledAttributes.recycle();
                        cancelableDialog.cancelOnTouchOutsideSet = true;
                    }
                    if (cancelableDialog.cancelOnTouchOutside) {
                        cancelableDialog.cancel();
                        break;
                    }
                }
                break;
            case 3:
                MenuItemData itemData = ((MenuItemView) view).getItemData();
                MenuPresenter menuPresenter = (MenuPresenterImpl) this.argument;
                MenuBuilder menuBuilder = menuPresenter.menuBuilder;
                MenuState menuState = menuPresenter.menuState;
                boolean handled = menuBuilder.menu.performItemAction(itemData, menuState, 0);
                // The item is marked checked when it is checkable and the action either was not
                // handled or left it checked; handled with the item unchecked leaves the selection
                // alone.
                if (itemData != null && itemData.isCheckable() && (!handled || itemData.isChecked())) {
                    menuPresenter.setCheckedItem(itemData);
                    break;
                }
                break;
            case 4:
                ((Preference) this.argument).performClick(view);
                break;
            default:
                // Reached by every type other than 0 to 4.
                ToolbarHelper toolbarHelper = ((Toolbar) this.argument).mExpandedMenuPresenter;
                if (toolbarHelper != null) {
                    menuItemData = toolbarHelper.expandedItem;
                }
                // Nothing happens when the Toolbar has no expanded menu presenter or no expanded
                // item.
                if (menuItemData != null) {
                    menuItemData.collapseActionView();
                    break;
                }
                break;
        }
    }
}
