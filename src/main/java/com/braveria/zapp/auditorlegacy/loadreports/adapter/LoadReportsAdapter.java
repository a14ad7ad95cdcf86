/*
 * Adapter for the legacy audit lists that maps each ShowcaseItem subclass to a view type, a layout
 * and a holder. getItemViewType picks the type from the item's class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the item to the class its holder expects. All
 * three must agree, because a holder built for one type casts its items to the class that type was
 * chosen for. Types 1 and 3, footer and end-of-page rows, are not returned here and fall to the
 * base adapter.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.audit.load.Marker2;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class LoadReportsAdapter extends BaseAdapter<Marker2, ShowcaseItem, BaseViewHolder> {

    private final Diffable.ClickListener<ShowcaseItem> itemClickListener;
    private final Diffable.ClickListener<ShowcaseItem> metadataClickListener;
    /**
     * Passed only to summary holders; the fragment sets it to ALL_LOAD_REPORTS.
     */
    private final AuditViewModel.AuditDestination reportScope;

    public LoadReportsAdapter(Context context, Diffable.ClickListener<ShowcaseItem> itemClickListener, Diffable.ClickListener<ShowcaseItem> metadataClickListener, AuditViewModel.AuditDestination destination) {
        // The footer is turned on here, with END_OF_RESULTS as the load mode.
        super(context, true);
        reportScope = destination;
        setShowFooter(true);
        setLoadMode(LoadMode.END_OF_RESULTS);
        this.itemClickListener = itemClickListener;
        this.metadataClickListener = metadataClickListener;
    }

    /**
     * Holders are tested by class, and the item is cast to the matching ShowcaseItem kind; for
     * example, a VehicleViewHolder row is cast to ModelItem. Plain BaseViewHolder rows for types 1
     * and 3 match no branch and are not bound.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder h, int position) {
        if (h instanceof AuditSummaryViewHolder) {
            AuditSummaryViewHolder holder = (AuditSummaryViewHolder) h;
            ShowcaseItem.MetadataItem item = (ShowcaseItem.MetadataItem) getItem(position);
            holder.bind(item);
        } else if (h instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) h;
            ShowcaseItem.HeaderItem item = (ShowcaseItem.HeaderItem) getItem(position);
            holder.setTitle(item.getTitle());
        } else if (h instanceof TitleIconViewHolder) {
            TitleIconViewHolder holder = (TitleIconViewHolder) h;
            holder.bind((ShowcaseItem.TitleIconItem) getItem(position));
        } else if (h instanceof DeliveryViewHolder) {
            DeliveryViewHolder holder = (DeliveryViewHolder) h;
            holder.bind(getItem(position));
        } else if (h instanceof SkuViewHolder) {
            SkuViewHolder holder = (SkuViewHolder) h;
            ShowcaseItem.LoadingItem item = (ShowcaseItem.LoadingItem) getItem(position);
            holder.bind(item);
        } else if (h instanceof VehicleViewHolder) {
            VehicleViewHolder holder = (VehicleViewHolder) h;
            ShowcaseItem.ModelItem item = (ShowcaseItem.ModelItem) getItem(position);
            holder.bind(item);
        } else if (h instanceof PlaceholderViewHolder) {
            PlaceholderViewHolder holder = (PlaceholderViewHolder) h;
            ShowcaseItem.PlaceholderItem item = (ShowcaseItem.PlaceholderItem) getItem(position);
            holder.setPlaceholderText(item.getPlaceholderText());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Each type gets its own layout. Delivery, SKU and vehicle holders receive the item click
        // listener, and only the summary holder also gets the metadata listener and the report
        // scope.
        switch (viewType) {
            case 3:
                holder = new BaseViewHolder(inflate(R.layout.item_end_of_page, parent), context);
                break;
            case 1:
                holder = new BaseViewHolder(inflate(R.layout.item_footer_vertical, parent), context);
                break;
            case 5:
                holder = new AuditSummaryViewHolder(inflate(R.layout.item_audit_legacy_metadata, parent), context,
                        itemClickListener, metadataClickListener, reportScope);
                break;
            case 6:
                holder = new TitleViewHolder(inflate(R.layout.item_audit_legacy_title, parent), context);
                break;
            case 7:
                holder = new DeliveryViewHolder(inflate(R.layout.item_audit_legacy_delivery, parent), context, itemClickListener);
                break;
            case 8:
                holder = new SkuViewHolder(inflate(R.layout.item_audit_legacy_sku, parent), context, itemClickListener);
                break;
            case 9:
                holder = new VehicleViewHolder(inflate(R.layout.item_audit_legacy_load_report, parent), context, itemClickListener);
                break;
            case 10:
                holder = new PlaceholderViewHolder(inflate(R.layout.item_audit_legacy_placeholder, parent), context);
                break;
            case 11:
                holder = new TitleIconViewHolder(inflate(R.layout.auditor_legacy_item_title_with_icon, parent), context);
                break;
        }
        return holder;
    }

    /**
     * Checks run in order and the first match wins, so an item matching more than one class takes
     * the earlier type; for example, RepunchedItem is tested before ModelItem. getItem is called
     * again for each check.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ShowcaseItem.MetadataItem)
            return 5;
        if (getItem(position) instanceof ShowcaseItem.HeaderItem)
            return 6;
        if (getItem(position) instanceof ShowcaseItem.TitleIconItem)
            return 11;
        if (getItem(position) instanceof ShowcaseItem.RepunchedItem)
            return 7;
        if (getItem(position) instanceof ShowcaseItem.LoadingItem)
            return 8;
        if (getItem(position) instanceof ShowcaseItem.ModelItem)
            return 9;
        if (getItem(position) instanceof ShowcaseItem.PlaceholderItem)
            return 10;
        // Any other item class takes the base adapter's type.
        return super.getItemViewType(position);
    }
}
