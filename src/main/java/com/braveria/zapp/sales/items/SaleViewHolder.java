/*
 * Shows one sales order as four text fields: date and time, outlet name, price and route. When a
 * listener is present, a click on the row sends that order to it.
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

public class SaleViewHolder extends BaseViewHolder {

    private final TextView dateTimeView;
    private final TextView outletNameView;
    private final TextView priceView;
    private final TextView routeView;
    private final Diffable.ClickListener<SalesHomepageRes.SalesOrder> clickListener;

    public SaleViewHolder(View itemView, Context context, Diffable.ClickListener<SalesHomepageRes.SalesOrder> clickListener) {
        super(itemView, context);
        this.clickListener = clickListener;

        dateTimeView = itemView.findViewById(R.id.dateTimeTextView);
        outletNameView = itemView.findViewById(R.id.outletNameTextView);
        priceView = itemView.findViewById(R.id.priceTextView);
        routeView = itemView.findViewById(R.id.routeTextView);
    }

    private void notifyClick(SalesHomepageRes.SalesOrder object, View view) {
        clickListener.onClick(object);
    }

    @SuppressLint("SetTextI18n")
    public void bind(SalesHomepageRes.SalesOrder object) {

        // The date-time and price texts come ready-formatted from the order's label getters. This
        // holder does no formatting of its own.
        dateTimeView.setText(object.getDateTimeLabel());
        outletNameView.setText(object.getOutletName());
        priceView.setText(object.getPriceLabel());
        routeView.setText(object.getRoute());

        // The lambda captures the order bound now, so a recycled row reports the order it
        // currently shows. With no listener the row gets no click handler here.
        if (clickListener != null) {
            itemView.setOnClickListener(view -> notifyClick(object, view));
        }
    }
}
