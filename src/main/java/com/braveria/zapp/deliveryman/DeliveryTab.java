/*
 * Defines the four bottom-bar tabs, each pairing a position with a navigation item built once from
 * its title and icon. The activity adds them in declaration order, so each index must equal the
 * item's place in the bar and the matching case in onTabSelected.
 */
package com.braveria.zapp.deliveryman;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.braveria.zapp.R;

public enum DeliveryTab {

    MAP(0,
            R.string.tab_orders_map_label,
            R.drawable.ic_map_filled_24dp),
    LIST(1,
            R.string.tab_orders_list_label,
            R.drawable.ic_format_list_bulleted_black_24dp),
    SUMMARY(2,
            R.string.tab_summary_label,
            R.drawable.ic_history_black_36dp),
    ACCOUNT(3,
            R.string.tab_account_label,
            R.drawable.ic_account_circle_black_24dp);

    private final int index;

    private final AHBottomNavigationItem tabItem;

    DeliveryTab(int index, int title, int iconRes) {
        this.index = index;
        this.tabItem = new AHBottomNavigationItem(title, iconRes, R.color.colorPrimaryDark);
    }

    public AHBottomNavigationItem getTabItem() {
        return tabItem;
    }

    public int getIndex() {
        return index;
    }
}
