/*
 * Feeds a RecyclerView of deliveries through BaseAdapter, where each row wraps a
 * HomepageResponse.Delivery in a ListItem. getItemViewType maps AltItem rows to a status heading
 * (type 4) and DefaultItem rows to a package card (type 5). onCreateViewHolder builds the matching
 * holder, and onBindViewHolder passes each row's Delivery to it. Taps on package cards go to the
 * listener given to the constructor, and recycling a card clears its status image.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.braveria.zapp.R;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.list.wrapper.ListItem;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class DeliveryPackageAdapter extends BaseAdapter<HomepageResponse.Delivery, ListItem, BaseViewHolder> {

    private final Diffable.ClickListener<HomepageResponse.Delivery> clickListener;

    public DeliveryPackageAdapter(Context context, Diffable.ClickListener<HomepageResponse.Delivery> clickListener) {
        super(context, true);
        // Stable ids let RecyclerView match rows across data changes by getItemId rather than by
        // position.
        setHasStableIds(true);
        setLoadState(LoadState.END_OF_RESULTS);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        if (holder instanceof DeliveryTitleViewHolder) {
            DeliveryTitleViewHolder deliveryTitleViewHolder = (DeliveryTitleViewHolder) holder;
            // Heading and package rows both carry a Delivery as their model; the heading also gets
            // its position so it can hide its divider on the first row.
            HomepageResponse.Delivery delivery = (HomepageResponse.Delivery) getItem(position).getModel();
            deliveryTitleViewHolder.bind(delivery, position, context);
        } else if (holder instanceof DeliveryPackageViewHolder) {
            DeliveryPackageViewHolder deliveryPackageViewHolder = (DeliveryPackageViewHolder) holder;
            HomepageResponse.Delivery delivery = (HomepageResponse.Delivery) getItem(position).getModel();
            deliveryPackageViewHolder.bind(delivery);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These types must agree with getItemViewType: 4 and 5 come from it directly, while 1 and
        // 3 are footer types left to the base class. Any other type yields null.
        switch (viewType) {
            case 1:
                return new BaseViewHolder(inflate(R.layout.item_footer_vertical, parent), context);
            case 3:
                return new BaseViewHolder(inflate(R.layout.item_end_of_page, parent), context);
            case 4:
                return new DeliveryTitleViewHolder(inflate(R.layout.item_delivery_package_title, parent), context);
            case 5:
                return new DeliveryPackageViewHolder(inflate(R.layout.item_delivery_package, parent), context, clickListener);
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Only package cards hold state to release; heading rows need nothing on recycle.
        if (holder instanceof DeliveryTitleViewHolder) {
        } else if (holder instanceof DeliveryPackageViewHolder) {
            ((DeliveryPackageViewHolder) holder).unbind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper class decides the type, e.g. an AltItem at position 0 gives 4 and so a
        // DeliveryTitleViewHolder; any other item defers to BaseAdapter.
        if(getItem(position) instanceof ListItem.AltItem){
            return 4;
        }else if(getItem(position) instanceof ListItem.DefaultItem){
            return 5;
        }else{
            return super.getItemViewType(position);
        }
    }
}
