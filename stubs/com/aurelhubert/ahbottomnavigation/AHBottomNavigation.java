// Stand-in for AHBottomNavigation's bar (the library is not served): a row of tabs, each an icon
// (24dp, as the library draws every icon) over a title. The current tab takes the accent colour, the others the inactive colour; tapping a
// tab selects it and tells the listener, which may refuse the change.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {SHOW_WHEN_ACTIVE, ALWAYS_SHOW}

    public interface OnTabSelectedListener {
        /** Returns whether the tab may become the current one. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final LinearLayout row;
    private OnTabSelectedListener listener;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int accentColor = 0xFF000000;
    private int inactiveColor = 0xFF747474;
    private int currentItem;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addItem(AHBottomNavigationItem item) {
        int position = row.getChildCount();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        title.setGravity(Gravity.CENTER);
        int iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        tab.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        tab.addView(title);
        tab.setOnClickListener(v -> setCurrentItem(position, true));
        row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        refresh();
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (useCallback && listener != null && !listener.onTabSelected(position, position == currentItem)) return;
        currentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    /** The library's badges use this colour; the app sets no badge, so nothing shows it. */
    public void setNotificationBackgroundColorResource(int colorRes) {
    }

    private void refresh() {
        for (int i = 0; i < row.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) row.getChildAt(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            title.setVisibility(selected || titleState == TitleState.ALWAYS_SHOW ? View.VISIBLE : View.GONE);
        }
    }
}
