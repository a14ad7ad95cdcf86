/*
 * Defines the two bottom-bar tabs, each with its index in the bar and a prebuilt
 * AHBottomNavigationItem holding its title, icon and color resources.
 */
package com.braveria.zapp.sales;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.braveria.zapp.R;

public enum SalesTab {
    /**
     * Positions are set explicitly, not by declaration order: ORDERS is 0 and KPIS is 1, matching
     * the addItem order in initSession and the cases in onTabSelected.
     */
    KPIS(1, R.string.facts, R.drawable.ic_format_list_bulleted_black_24dp),
    ORDERS(0, R.string.tab_orders_list_label, R.drawable.ic_history_black_36dp);
    private final AHBottomNavigationItem tabItem;
    private final int position;

    SalesTab(int position, int titleResId, int iconResId) {
        this.position = position;
        // The item is built once per constant, so every getTabItem call returns the same object.
        tabItem = new AHBottomNavigationItem(titleResId, iconResId, R.color.colorPrimaryDark);
    }

    public AHBottomNavigationItem getTabItem() {
        return tabItem;
    }

    public int getPosition() {
        return position;
    }
}
