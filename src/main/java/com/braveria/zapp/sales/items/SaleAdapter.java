/*
 * Drives a list of sales orders. Each SaleItem entry becomes a sale row (type 5) bound to its
 * SalesOrder model. Other entries take the base adapter's type, of which 1 and 3 give footer and
 * end-of-page views. Ids are stable, and the click listener given to the constructor goes to each
 * sale row.
 */
package com.braveria.zapp.sales.items;

import android.content.Context;
import android.view.ViewGroup;

import com.braveria.zapp.R;
import com.braveria.zapp.list.item.SaleItem;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class SaleAdapter extends BaseAdapter<SalesHomepageRes.SalesOrder, SaleItem, BaseViewHolder> {

    private final Diffable.ClickListener<SalesHomepageRes.SalesOrder> clickListener;

    public SaleAdapter(Context context, Diffable.ClickListener<SalesHomepageRes.SalesOrder> clickListener) {
        super(context, true);

        setHasStableIds(true);
        setFooterState(FooterState.END_OF_RESULTS);

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        // Only sale rows carry a SalesOrder. Footer holders are left unbound.
        if (holder instanceof SaleViewHolder) {
            ((SaleViewHolder) holder).bind(getItem(index).getModel());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 3 come from the base adapter's footer entries, and any other type produces
        // null.
        switch (viewType) {
            case 5:
                return new SaleViewHolder(inflate(R.layout.item_sale, parent), context, clickListener);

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
        // Entries that are not SaleItem, such as the footer, fall through to the base adapter's
        // type.
        if (getItem(index) instanceof SaleItem) {
            return 5;
        } else {
            return super.getItemViewType(index);
        }
    }
}
