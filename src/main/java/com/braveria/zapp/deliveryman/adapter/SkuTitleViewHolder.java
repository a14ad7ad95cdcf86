/*
 * Binds a heading row in the SKU list: the text is the item's title, and two known ids add an icon
 * at the start of the text.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.model.item.Item;
import com.braveria.zapp.showcase.BaseViewHolder;

public class SkuTitleViewHolder extends BaseViewHolder {

    private final TextView titleView;

    public SkuTitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        titleView = itemView.findViewById(R.id.titleTextView);
    }

    public void bind(final Item.TitleItem titleItem) {
        // The ids "in_vehicle_skus" and "delivered_skus" set the in-vehicle and delivered stock
        // icons; any other id sets no drawable here.
        if("in_vehicle_skus".equals(titleItem.getId())){
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stock_in_vehicle_20dp,0,0,0);
        }
        if("delivered_skus".equals(titleItem.getId())){
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stock_delivered_20dp,0,0,0);
        }

        titleView.setText(titleItem.getTitle());
    }
}
