/*
 * Binds one audit summary item to a card of status rows, most of them pairing HTML text with an
 * icon whose drawable or tint shows whether that part of the audit is complete. The constructor
 * looks up every view once and fixes the comment area's mode from the AuditDestination. bind then
 * rewrites each row from the item and sets visibility both ways, so a holder bound again for
 * another item keeps no stale row. Taps on the comment area and on the loaded-flag area go to the
 * two listeners, together with the item bound at that moment.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel.AuditDestination;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.StringUtils;

public class AuditSummaryViewHolder extends BaseViewHolder {

    /**
     * Receives the bound item when the comment area is tapped; it may be null, and then bind
     * attaches no comment click handler.
     */
    private final Diffable.ClickListener<ShowcaseItem> summaryClickListener;
    /**
     * Receives the bound item when the vehicle-loaded flag area is tapped; it may also be null.
     */
    private final Diffable.ClickListener<ShowcaseItem> vehicleClickListener;

    private final ViewGroup commentContainer;
    private final ViewGroup auditedLoadReportsContainer;
    private final ViewGroup auditedDeliveriesContainer;
    private final ViewGroup auditedVehicleSkusContainer;
    private final ViewGroup vehicleContainer;
    private final ViewGroup vehicleLoadedFlagContainer;
    private final ViewGroup auditedOutletSkusContainer;
    private final ViewGroup partialDispatchContainer;
    private final ViewGroup repunchesContainer;
    private final ViewGroup sortingByContainer;

    private final ImageView auditedLoadReportsImage;
    private final ImageView auditedDeliveriesImage;
    private final ImageView auditedVehicleSkusImage;
    private final ImageView auditedOutletSkusImage;
    private final ImageView partialDispatchImage;
    private final ImageView repunchesImage;
    private final ImageView vehicleImage;
    private final ImageView vehicleLoadedFlagImage;
    private final ImageView sortedByImage;

    private final TextView auditedLoadReportsText;
    private final TextView auditedDeliveriesText;
    private final TextView auditedVehicleSkusText;
    private final TextView vehicleTypeText;
    private final TextView vehicleNumberText;
    private final TextView vehicleLoadedFlagText;
    private final TextView changeVehicleLoadedFlagText;
    private final TextView commentText;
    private final TextView addCommentText;
    /**
     * Text the add-comment view has in the inflated layout, so an item without a comment can
     * restore the prompt after an earlier bind replaced it.
     */
    private final CharSequence addCommentDefaultText;
    private final TextView auditedOutletSkusText;
    private final TextView partialDispatchText;
    private final TextView repunchesText;
    private final TextView sortingByText;

    private final ViewGroup handCartRequiredContainer;

    public AuditSummaryViewHolder(View itemView,
                                  Context context,
                                  Diffable.ClickListener<ShowcaseItem> summaryClickListener,
                                  Diffable.ClickListener<ShowcaseItem> vehicleClickListener,
                                  AuditDestination auditDestination) {
        super(itemView, context);
        this.summaryClickListener = summaryClickListener;
        this.vehicleClickListener = vehicleClickListener;

        this.commentContainer = itemView.findViewById(R.id.commentContainer);
        this.auditedLoadReportsContainer = itemView.findViewById(R.id.auditedLoadReportsContainer);
        this.auditedDeliveriesContainer = itemView.findViewById(R.id.auditedDeliveriesContainer);
        this.auditedVehicleSkusContainer = itemView.findViewById(R.id.auditedVehicleSkusContainer);
        this.vehicleContainer = itemView.findViewById(R.id.vehicleContainer);
        this.vehicleLoadedFlagContainer = itemView.findViewById(R.id.vehicleLoadedFlagContainer);
        this.auditedOutletSkusContainer = itemView.findViewById(R.id.auditedOutletSkusContainer);
        this.partialDispatchContainer = itemView.findViewById(R.id.partialDispatchContainer);
        this.repunchesContainer = itemView.findViewById(R.id.repunchesContainer);
        this.sortingByContainer = itemView.findViewById(R.id.sortingByContainer);

        this.auditedLoadReportsImage = itemView.findViewById(R.id.auditedLoadReportsImageView);
        this.auditedDeliveriesImage = itemView.findViewById(R.id.auditedDeliveriesImageView);
        this.auditedVehicleSkusImage = itemView.findViewById(R.id.auditedVehicleSkusImageView);
        this.auditedOutletSkusImage = itemView.findViewById(R.id.auditedOutletSkusImageView);
        this.partialDispatchImage = itemView.findViewById(R.id.partialDispatchImageView);
        this.repunchesImage = itemView.findViewById(R.id.repunchesImageView);
        this.vehicleImage = itemView.findViewById(R.id.vehicleImageView);
        this.vehicleLoadedFlagImage = itemView.findViewById(R.id.vehicleLoadedFlagImageView);
        this.sortedByImage = itemView.findViewById(R.id.sortedByImageView);

        this.auditedLoadReportsText = itemView.findViewById(R.id.auditedLoadReportsTextView);
        this.auditedDeliveriesText = itemView.findViewById(R.id.auditedDeliveriesTextView);
        this.auditedVehicleSkusText = itemView.findViewById(R.id.auditedVehicleSkusTextView);
        this.vehicleTypeText = itemView.findViewById(R.id.vehicleTypeTextView);
        this.vehicleNumberText = itemView.findViewById(R.id.vehicleNumberTextView);
        this.vehicleLoadedFlagText = itemView.findViewById(R.id.vehicleLoadedFlagTextView);
        this.changeVehicleLoadedFlagText = itemView.findViewById(R.id.changeVehicleLoadedFlagTextView);
        this.commentText = itemView.findViewById(R.id.commentTextView);
        this.addCommentText = itemView.findViewById(R.id.addCommentTextView);
        // This must run after addCommentText is found and before any bind, because bind overwrites
        // that text with the edit label.
        this.addCommentDefaultText = addCommentText.getText();
        this.auditedOutletSkusText = itemView.findViewById(R.id.auditedOutletSkusTextView);
        this.partialDispatchText = itemView.findViewById(R.id.partialDispatchTextView);
        this.repunchesText = itemView.findViewById(R.id.repunchesTextView);
        this.sortingByText = itemView.findViewById(R.id.sortingByTextView);

        this.handCartRequiredContainer = itemView.findViewById(R.id.handCartRequired);

        // Runs once per holder, so the comment mode depends on the destination given at
        // construction, not on any item bound later.
        applyDisplayMode(auditDestination);
    }

    /**
     * ALL_LOAD_REPORTS shows the add-comment prompt and leaves the container enabled and
     * clickable. REPUNCHED_DELIVERY_SKUS hides the prompt and shows the container disabled and not
     * clickable. Any other value leaves these views as the layout inflated them, and a null
     * destination throws NullPointerException at the switch.
     */
    private void applyDisplayMode(AuditDestination auditDestination) {
        switch (auditDestination) {
            case ALL_LOAD_REPORTS:
                addCommentText.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.GONE);
                commentContainer.setClickable(true);
                commentContainer.setEnabled(true);
                break;
            case REPUNCHED_DELIVERY_SKUS:
                addCommentText.setVisibility(View.GONE);
                commentContainer.setVisibility(View.VISIBLE);
                commentContainer.setEnabled(false);
                commentContainer.setClickable(false);
                break;
        }
    }

    /**
     * Forwards only the item and ignores the clicked view; it is reached only through the lambda
     * that bind attaches when summaryClickListener is non-null.
     */
    private void onCommentClick(ShowcaseItem.MetadataItem item, View clickedView) {
        summaryClickListener.onClick(item);
    }

    /**
     * Same shape as onCommentClick, for the loaded-flag area.
     */
    private void onVehicleClick(ShowcaseItem.MetadataItem item, View clickedView) {
        vehicleClickListener.onClick(item);
    }

    /**
     * Rows hidden for empty text keep their earlier text and icons, which does not show while the
     * container is gone; every visible row is fully rewritten from this item.
     */
    public void bind(ShowcaseItem.MetadataItem item) {
        // Each row is shown when its text is present and hidden when the text is empty.
        if (!StringUtils.isEmpty(item.getAuditedLoadReportsHtml())) {
            this.auditedLoadReportsContainer.setVisibility(View.VISIBLE);
            this.auditedLoadReportsText.setText(Html.fromHtml(item.getAuditedLoadReportsHtml()));
            // A green tick means every load report is audited, otherwise a warning icon appears;
            // the deliveries row and both SKU rows below follow the same pattern with their own
            // flags.
            this.auditedLoadReportsImage.setImageResource(
                    item.isAllLoadReportsAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        } else {
            this.auditedLoadReportsContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getAuditedDeliveriesHtml())) {
            this.auditedDeliveriesContainer.setVisibility(View.VISIBLE);
            this.auditedDeliveriesText.setText(Html.fromHtml(item.getAuditedDeliveriesHtml()));
            this.auditedDeliveriesImage.setImageResource(
                    item.isAllDeliveriesAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        } else {
            this.auditedDeliveriesContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getAuditedVehicleWiseSkusHtml())) {
            this.auditedVehicleSkusContainer.setVisibility(View.VISIBLE);
            this.auditedVehicleSkusText.setText(Html.fromHtml(item.getAuditedVehicleWiseSkusHtml()));
            this.auditedVehicleSkusImage.setImageResource(
                    item.isAllVehicleWiseSkuAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        } else {
            this.auditedVehicleSkusContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getAuditedOutletWiseSkusHtml())) {
            this.auditedOutletSkusContainer.setVisibility(View.VISIBLE);
            this.auditedOutletSkusText.setText(Html.fromHtml(item.getAuditedOutletWiseSkusHtml()));
            this.auditedOutletSkusImage.setImageResource(
                    item.isAllOutletWiseSkuAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        } else {
            this.auditedOutletSkusContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getPartialDispatchHtml())) {
            this.partialDispatchContainer.setVisibility(View.VISIBLE);
            this.partialDispatchText.setText(Html.fromHtml(item.getPartialDispatchHtml()));
            // The meaning is inverted here, because a partial dispatch is the case to warn about:
            // any partial dispatch gives the yellow warning and none gives the tick.
            this.partialDispatchImage.setImageResource(
                    item.isAnyPartialDispatch() ? R.drawable.ic_warning_yellow : R.drawable.ic_tick_green);

            // The filter is cleared because a tint set by an earlier bind of this holder would
            // otherwise still colour the yellow warning. With no partial dispatch the tick is
            // tinted coolGrey8 with SRC_IN, which replaces its colour but keeps its shape.
            if (item.isAnyPartialDispatch()) {
                this.partialDispatchImage.clearColorFilter();
            } else {
                this.partialDispatchImage.setColorFilter(context.getResources().getColor(R.color.coolGrey8), PorterDuff.Mode.SRC_IN);
            }
        } else {
            this.partialDispatchContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getRepunchedDeliveriesTextHtml())) {
            this.repunchesContainer.setVisibility(View.VISIBLE);
            this.repunchesText.setText(Html.fromHtml(item.getRepunchedDeliveriesTextHtml()));

            // Only the tint marks this row's status, since the drawable comes from the layout.
            // With no repunched delivery the icon is greyed with coolGrey6; otherwise any earlier
            // tint is cleared so the icon's own colours show.
            if (item.isAnyRepunchedDelivery()) {
                this.repunchesImage.clearColorFilter();
            } else {
                this.repunchesImage.setColorFilter(context.getResources().getColor(R.color.coolGrey6), PorterDuff.Mode.SRC_IN);
            }
        } else {
            this.repunchesContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getVehicleType())) {
            this.vehicleContainer.setVisibility(View.VISIBLE);
            this.vehicleTypeText.setText(item.getVehicleType());
            // A vehicle type without a number label gives the red truck and hides the number view
            // after setting the missing-number text from VehicleViewHolder; with a label, the
            // label is parsed as HTML and the green truck is shown.
            if (StringUtils.isEmpty(item.getVehicleNumberLabel())) {
                this.vehicleNumberText.setVisibility(View.GONE);
                this.vehicleNumberText.setText(VehicleViewHolder.missingVehicleNumberHtml());
                this.vehicleImage.setImageResource(R.drawable.ic_truck_red);
            } else {
                vehicleNumberText.setVisibility(View.VISIBLE);
                vehicleNumberText.setText(Html.fromHtml(item.getVehicleNumberLabel()));
                this.vehicleImage.setImageResource(R.drawable.ic_truck_green);
            }
        } else {
            this.vehicleContainer.setVisibility(View.GONE);
        }

        // This row depends on a flag, not on text. Loaded gives plain text and a green package
        // icon; not loaded gives bold red text and a red icon, and shows the change link.
        if (item.showVehicleLoadedFlagField()) {
            this.vehicleLoadedFlagContainer.setVisibility(View.VISIBLE);
            this.vehicleLoadedFlagText.setText(item.isVehicleLoaded() ? "Loading complete" : Html.fromHtml("<font color=#E12D39><b>Not loaded</b></font>"));
            if (item.isVehicleLoaded()) {
                this.changeVehicleLoadedFlagText.setVisibility(View.GONE);
                this.vehicleLoadedFlagImage.setImageResource(R.drawable.ic_package_green);
            } else {
                this.changeVehicleLoadedFlagText.setVisibility(View.VISIBLE);
                this.vehicleLoadedFlagImage.setImageResource(R.drawable.ic_package_red);
            }
        } else {
            this.vehicleLoadedFlagContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getCommentHtml())) {
            this.commentText.setVisibility(View.VISIBLE);
            // toString drops the spans that Html.fromHtml produced, so the comment shows as plain
            // text with its markup removed; the prompt switches to the edit label because a
            // comment already exists.
            this.commentText.setText(Html.fromHtml(item.getCommentHtml()).toString());
            this.addCommentText.setText(context.getString(R.string.edit_note_on_report));
        } else {
            this.commentText.setVisibility(View.GONE);
            // The text is cleared as well as hidden, and the prompt is restored from the captured
            // default, so a comment from a previously bound item never carries over.
            this.commentText.setText("");
            this.addCommentText.setText(addCommentDefaultText);
        }

        // Like the rows above, this visibility is set both ways on every bind. An empty sorter
        // text shows a red placeholder instead.
        this.sortingByContainer.setVisibility(item.showSortByField() ? View.VISIBLE : View.GONE);
        // The sorter text is set even while showSortByField keeps the container hidden.
        if (StringUtils.isEmpty(item.getSortingByHtml())) {
            this.sortingByText.setText(Html.fromHtml("<font color=#E12D39><b>No sorter assigned</b></font>"));
        } else {
            this.sortingByText.setText(Html.fromHtml(item.getSortingByHtml()));
        }

        // The icon is tinted bilbao when sorting is complete and alizarinCrimson otherwise; each
        // bind sets a new tint, so no clearing is needed.
        int sortColorId = item.isSortingComplete() ? R.color.bilbao : R.color.alizarinCrimson;
        this.sortedByImage.setColorFilter(context.getResources().getColor(sortColorId));

        // Each bind replaces the listener, so a tap reports the item bound now and not an earlier
        // one. setClickable here overrides the false that applyDisplayMode sets for
        // REPUNCHED_DELIVERY_SKUS, while the enabled flag stays as that mode left it.
        if (summaryClickListener != null) {
            commentContainer.setClickable(true);
            commentContainer.setOnClickListener(view -> onCommentClick(item, view));
        }

        // The vehicle click is carried by the loaded-flag container, not the vehicle container,
        // and the lambda captures this bind's item.
        if (vehicleClickListener != null) {
            this.vehicleLoadedFlagContainer.setClickable(true);
            this.vehicleLoadedFlagContainer.setOnClickListener(view -> onVehicleClick(item, view));
        }

        // Set both ways like the rows above, but driven by a flag rather than by text.
        this.handCartRequiredContainer.setVisibility(item.isHandcartRequired() ? View.VISIBLE : View.GONE);

    }

}
