/*
 * Shows a Bdo's name and, when a listener is given, sends the bound Bdo to it on a click anywhere
 * in the row.
 */
package com.braveria.zapp.sales.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class NameViewHolder extends BaseViewHolder {

    private final TextView nameView;
    private final Diffable.ClickListener<SalesHomepageRes.Bdo> clickListener;

    public NameViewHolder(View itemView, Context context, Diffable.ClickListener<SalesHomepageRes.Bdo> clickListener) {
        super(itemView, context);
        this.clickListener = clickListener;

        nameView = itemView.findViewById(R.id.nameTextView);
    }

    /**
     * The clicked view is ignored, and only the Bdo goes to the listener.
     */
    private void notifyClick(SalesHomepageRes.Bdo object, View view) {
        clickListener.onClick(object);
    }

    @SuppressLint("SetTextI18n")
    public void bind(SalesHomepageRes.Bdo object) {

        nameView.setText(object.getName());

        // The listener is set again on each bind so that a recycled row reports the Bdo it
        // currently shows.
        if (clickListener != null) {
            itemView.setOnClickListener(view -> notifyClick(object, view));
        }
    }
}
