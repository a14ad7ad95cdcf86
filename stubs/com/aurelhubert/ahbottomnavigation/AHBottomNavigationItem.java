// Stand-in for AHBottomNavigation's tab item (the library is not served): a title, an icon and a
// colour, given as resource ids.
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {

    final int titleRes;
    final int drawableRes;
    /** The library paints the bar in this colour only in its coloured mode, which the app leaves off. */
    final int colorRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }
}
