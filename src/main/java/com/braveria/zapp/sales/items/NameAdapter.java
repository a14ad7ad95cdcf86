/*
 * Drives a list of Bdo entries. Each ModelItem entry is shown as a name row (type 5) bound to its
 * Bdo model. Every other entry uses the base adapter's view type, and only types 1 and 3 (footer
 * and end-of-page) get a holder here. Stable ids are turned on, unlike the fact and string
 * adapters, and the click listener is handed to each name row.
 */
package com.braveria.zapp.sales.items;

import android.content.Context;
import android.view.ViewGroup;

import com.braveria.zapp.R;
import com.braveria.zapp.list.item.ModelItem;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class NameAdapter extends BaseAdapter<SalesHomepageRes.Bdo, ModelItem, BaseViewHolder> {

    private final Diffable.ClickListener<SalesHomepageRes.Bdo> clickListener;

    public NameAdapter(Context context, Diffable.ClickListener<SalesHomepageRes.Bdo> clickListener) {
        super(context, true);

        setHasStableIds(true);
        setFooterState(FooterState.END_OF_RESULTS);

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        // Footer and end-of-page holders have no data, so only name rows are bound.
        if (holder instanceof NameViewHolder) {
            ((NameViewHolder) holder).bind(getItem(index).getModel());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The type numbers must match those from getItemViewType and the base adapter's footer
        // types. Any other number yields null.
        switch (viewType) {
            case 5:
                return new NameViewHolder(inflate(R.layout.item_bdo, parent), context, clickListener);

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
        if (getItem(index) instanceof ModelItem) {
            return 5;
        } else {
            return super.getItemViewType(index);
        }
    }
}
