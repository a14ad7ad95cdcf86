/*
 * Drives a list of plain strings. Each TextItem entry becomes a text row (type 5), inflated from
 * the date-item layout and bound to its String model. Other entries use the base adapter's types,
 * and 1 and 3 give footer and end-of-page views. Ids are not stable.
 */
package com.braveria.zapp.sales.items;

import android.content.Context;
import android.view.ViewGroup;

import com.braveria.zapp.R;
import com.braveria.zapp.list.item.TextItem;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class StringAdapter extends BaseAdapter<String, TextItem, BaseViewHolder> {

    private final Diffable.ClickListener<String> clickListener;

    public StringAdapter(Context context, Diffable.ClickListener<String> clickListener) {
        super(context, true);

        setHasStableIds(false);
        setFooterState(FooterState.END_OF_RESULTS);

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        // Only text rows carry a string. Footer holders are not bound.
        if (holder instanceof StringViewHolder) {
            ((StringViewHolder) holder).bind(getItem(index).getModel());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 3 match the base adapter's footer entries, and unmatched types return null.
        switch (viewType) {
            case 5:
                return new StringViewHolder(inflate(R.layout.item_date, parent), context, clickListener);

            case 1:
                return new BaseViewHolder(inflate(R.layout.item_footer_vertical, parent), context);

            case 3:
                return new BaseViewHolder(inflate(R.layout.item_end_of_page, parent), context);

            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int index) {
        if (getItem(index) instanceof TextItem) {
            return 5;
        } else {
            return super.getItemViewType(index);
        }
    }
}
