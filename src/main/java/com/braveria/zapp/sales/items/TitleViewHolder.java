/*
 * Shows a section header taken from a fact, with a divider above it on every row except the first.
 */
package com.braveria.zapp.sales.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder {

    private final TextView titleView;
    private final View divider;

    public TitleViewHolder(View itemView, Context context) {
        super(itemView, context);

        titleView = itemView.findViewById(R.id.titleTextView);
        divider = itemView.findViewById(R.id.view);
    }

    public void bind(SalesHomepageRes.Fact object, int index) {

        titleView.setText(object.getHeader());
        // The index is the adapter position, not a section count. For example, index 0 gives GONE,
        // so the list does not start with a line, while a header at index 3 gets VISIBLE.
        divider.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }
}
