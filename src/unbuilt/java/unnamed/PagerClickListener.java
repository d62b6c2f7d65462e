/*
 * View command that moves a ViewPager2 by one page: direction 0 goes forward and any other value
 * goes back. The target index comes from the clicked view's current item, and the move is passed
 * to the holder's pager only while that pager accepts user input.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerClickListener implements ViewCommand {
    public final int direction;
    public final PagerHolder pagerHolder;

    public PagerClickListener(final PagerHolder pagerHolder, final int direction) {
        super();
        this.direction = direction;
        this.pagerHolder = pagerHolder;
    }

    @Override
    public final boolean onClick(final View view) {
        switch (direction) {
            default: {
                final int currentItem = ((ViewPager2) view).getCurrentItem() - 1;
                final ViewPager2 viewPager2 = (ViewPager2) pagerHolder.pager;
                // With user input disabled nothing moves, yet true is still returned, so the click
                // counts as handled either way.
                if (viewPager2.mUserInputEnabled) {
                    viewPager2.c(currentItem);
                    return true;
                }
                return true;
            }
            case 0: {
                final int currentItem = ((ViewPager2) view).getCurrentItem() + 1;
                final ViewPager2 viewPager2 = (ViewPager2) pagerHolder.pager;
                if (viewPager2.mUserInputEnabled) {
                    viewPager2.c(currentItem);
                    return true;
                }
                return true;
            }
        }
    }
}
