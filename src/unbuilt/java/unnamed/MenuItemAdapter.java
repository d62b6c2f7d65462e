/*
 * Adapter that lists a menu's non-action items and leaves out the expanded item. checkedPosition
 * holds that item's index in nonActionItems, or -1. getCount subtracts one and getItem shifts
 * later positions when an item is hidden. checkedPosition is recomputed only by the constructor
 * and notifyDataSetChanged, so the adapter must be notified after the menu changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.drabetra.unchained.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final MenuListPresenter host;
    public int checkedPosition = -1;

    public MenuItemAdapter(MenuListPresenter presenter) {
        this.host = presenter;
        // Computed at construction, so getCount and getItem are correct before the first
        // notification.
        this.updateCheckedPosition();
    }

    public final void updateCheckedPosition() {
        MenuModel menu = host.menu;
        MenuItemData expanded = menu.expandedItem;
        if (expanded != null) {
            // Every read of nonActionItems in this class is preceded by refreshActionItems.
            menu.refreshActionItems();
            ArrayList items = menu.nonActionItems;
            int position = 0;

            for (int size = items.size(); position < size; ++position) {
                // Items are matched by identity, not equals.
                if (items.get(position) == expanded) {
                    this.checkedPosition = position;
                    return;
                }
            }
        }

        // Reached when nothing is expanded or the expanded item is not among the non-action items.
        this.checkedPosition = -1;
    }

    @Override
    public final MenuItemData getItem(int position) {
        MenuModel menu = host.menu;
        menu.refreshActionItems();
        ArrayList items = menu.nonActionItems;
        // With items A, B, C and B expanded at 1, the count is 2, position 0 maps to A and
        // position 1 maps to C.
        // the expanded item is left out of the list, so later positions shift by one
        return (MenuItemData) items.get(checkedPosition >= 0 && position >= checkedPosition ? position + 1 : position);
    }

    @Override
    public final int getCount() {
        MenuModel menu = host.menu;
        menu.refreshActionItems();
        int count = menu.nonActionItems.size();
        // With no hidden item, every non-action item is shown.
        if (checkedPosition < 0) {
            return count;
        }

        --count;
        return count;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids change when items move.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given. The cast on the next line throws
        // ClassCastException if the inflated root is not a MenuItemView.
        if (convertView == null) {
            convertView = host.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemView) convertView).bind(this.getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Recomputed before the superclass notifies observers, so views they request use the new
        // offset.
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
