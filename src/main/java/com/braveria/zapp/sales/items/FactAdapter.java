/*
 * Drives a list of sales facts split into titled sections. getItemViewType sorts each entry:
 * LoadItemAlt entries become section titles (type 4), LoadItem entries become fact rows (type 5),
 * and any other entry takes the base adapter's type, of which only 1 and 3 (footer and
 * end-of-page) are built here. onCreateViewHolder inflates a holder for the type, and
 * onBindViewHolder passes the entry's Fact model to it. Footer holders are never bound, and the
 * click listener reaches only fact rows.
 */
package com.braveria.zapp.sales.items;

import android.content.Context;
import android.view.ViewGroup;

import com.braveria.zapp.R;
import com.braveria.zapp.list.item.LoadItemBase;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class FactAdapter extends BaseAdapter<SalesHomepageRes.Fact, LoadItemBase, BaseViewHolder> {

    private final Diffable.ClickListener<SalesHomepageRes.Fact> clickListener;

    public FactAdapter(Context context, Diffable.ClickListener<SalesHomepageRes.Fact> clickListener) {
        super(context, true);

        setHasStableIds(false);
        setFooterState(FooterState.END_OF_RESULTS);

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        // The title holder also gets the adapter position, so it can hide its divider on the very
        // first row.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind((SalesHomepageRes.Fact) getItem(index).getModel(), index);

        } else if (holder instanceof FactViewHolder) {
            ((FactViewHolder) holder).bind((SalesHomepageRes.Fact) getItem(index).getModel());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These cases must match the numbers that getItemViewType returns, including the base
        // adapter's types for footer entries.
        switch (viewType) {
            case 5:
                return new FactViewHolder(inflate(R.layout.item_fact, parent), context, clickListener);

            case 4:
                return new TitleViewHolder(inflate(R.layout.item_sales_title, parent), context);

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
        // The LoadItemAlt test comes first, so an entry that also passed the LoadItem test would
        // still be shown as a title.
        if (getItem(index) instanceof LoadItemBase.LoadItemAlt) {
            return 4;
        } else if (getItem(index) instanceof LoadItemBase.LoadItem) {
            return 5;
        } else {
            return super.getItemViewType(index);
        }
    }
}
