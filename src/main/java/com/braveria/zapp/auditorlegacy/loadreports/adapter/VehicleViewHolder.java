/*
 * Fills one vehicle load-report row from the LoadReportResponse.LoadReport2 held by a ModelItem.
 * bind writes the title, serial number, vehicle type and number, loaded state, audit progress,
 * comment and sorter. It picks green or red icons, and HTML placeholders when values are empty.
 * Each view it touches is set on both branches, so values from a recycled row never remain.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.audit.load.LoadReportResponse;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.StringUtils;

public class VehicleViewHolder extends BaseViewHolder {

    /**
     * May be null; bind then sets no click handler on the row.
     */
    private final Diffable.ClickListener<ShowcaseItem> clickListener;

    private final TextView vehicleTypeText;
    private final TextView vehicleNumberText;
    private final TextView loadedFlagText;
    private final ImageView vehicleImage;
    private final ImageView loadedFlagImage;
    private final TextView titleText;
    private final TextView serialNumberText;
    private final ViewGroup serialContainer;
    private final TextView auditedDeliveriesText;
    private final TextView auditedSkusText;
    private final TextView commentText;
    private final TextView sortingByText;
    private final ImageView sortedByImage;
    private final ImageView auditedDeliveriesImage;
    private final ImageView auditedSkusImage;
    private final ViewGroup handCartContainer;

    public VehicleViewHolder(View view, Context context, Diffable.ClickListener<ShowcaseItem> clickListener) {
        super(view, context);
        this.clickListener = clickListener;
        this.vehicleTypeText = view.findViewById(R.id.vehicleTypeTextView);
        this.vehicleNumberText = view.findViewById(R.id.vehicleNumberTextView);
        this.loadedFlagText = view.findViewById(R.id.vehicleLoadedFlagTextView);
        this.titleText = view.findViewById(R.id.titleTextView);
        this.serialNumberText = view.findViewById(R.id.serialNumberTextView);
        this.serialContainer = view.findViewById(R.id.serialContainer);
        this.handCartContainer = view.findViewById(R.id.handCartRequired);
        this.auditedDeliveriesText = view.findViewById(R.id.auditedDeliveriesTextView);
        this.auditedSkusText = view.findViewById(R.id.auditedVehicleSkusTextView);
        this.commentText = view.findViewById(R.id.commentTextView);
        this.sortingByText = view.findViewById(R.id.sortingByTextView);
        this.vehicleImage = view.findViewById(R.id.vehicleImageView);
        this.loadedFlagImage = view.findViewById(R.id.vehicleLoadedFlagImageView);
        this.auditedDeliveriesImage = view.findViewById(R.id.auditedDeliveriesImageView);
        this.auditedSkusImage = view.findViewById(R.id.auditedVehicleSkusImageView);
        this.sortedByImage = view.findViewById(R.id.sortedByImageView);
    }

    /**
     * Static and package-private, so other classes in this package can build the red
     * missing-number text without a holder instance.
     */
    static Spanned missingVehicleNumberHtml() {
        return Html.fromHtml("<font color=#E12D39><b>Vehicle number missing</b></font>");
    }

    private void onItemClicked(ShowcaseItem.ModelItem item, View view) {
        clickListener.onClick(item);
    }

    public void bind(ShowcaseItem.ModelItem item) {
        // The model must be a LoadReport2, or this cast throws ClassCastException.
        LoadReportResponse.LoadReport2 report = (LoadReportResponse.LoadReport2) item.getModel();
        titleText.setText(Html.fromHtml(report.getTitleHtml()));
        // An empty serial makes the container INVISIBLE, which keeps its space in the layout
        // unlike GONE. "n/a" is still written into the hidden text.
        if (StringUtils.isEmpty(report.getSerialNumber())) {
            serialContainer.setVisibility(View.INVISIBLE);
            serialNumberText.setText("n/a");
        } else {
            serialContainer.setVisibility(View.VISIBLE);
            serialNumberText.setText(report.getSerialNumber());
        }
        vehicleTypeText.setText(report.getVehicleType());
        // A missing vehicle number gets red bold warning text and the red truck icon. Otherwise
        // the label is parsed as HTML and the truck turns green.
        if (StringUtils.isEmpty(report.getVehicleNumberLabel())) {
            vehicleNumberText.setText(missingVehicleNumberHtml());
            vehicleImage.setImageResource(R.drawable.ic_truck_red);
        } else {
            vehicleNumberText.setText(Html.fromHtml(report.getVehicleNumberLabel()));
            vehicleImage.setImageResource(R.drawable.ic_truck_green);
        }
        // isVehicleLoaded decides both this text and the package icon below, so the two always
        // agree.
        if (report.isVehicleLoaded()) {
            loadedFlagText.setText("Loading complete");
        } else {
            loadedFlagText.setText(Html.fromHtml("<font color=#E12D39><b>Not loaded</b></font>"));
        }
        loadedFlagImage.setImageResource(report.isVehicleLoaded() ? R.drawable.ic_package_green : R.drawable.ic_package_red);
        auditedDeliveriesText.setText(Html.fromHtml(report.getAuditedDeliveriesHtml()));
        auditedSkusText.setText(Html.fromHtml(report.getAuditedVehicleWiseSkusHtml()));
        if (StringUtils.isEmpty(report.getCommentHtml())) {
            commentText.setText(Html.fromHtml("<font color=#616E7C><i>No comment</i></font>"));
        } else {
            commentText.setText(Html.fromHtml(report.getCommentHtml()));
        }
        // An empty sorter shows red "No sorter assigned" text. The sorted-by icon below is tinted
        // separately from isSortingComplete, so a named sorter can still show the red tint.
        if (StringUtils.isEmpty(report.getSortingByHtml())) {
            sortingByText.setText(Html.fromHtml("<font color=#E12D39><b>No sorter assigned</b></font>"));
        } else {
            sortingByText.setText(Html.fromHtml(report.getSortingByHtml()));
        }
        // The tint is set on every bind, so a recycled row never keeps the previous report's
        // colour.
        sortedByImage.setColorFilter(context.getResources().getColor(report.isSortingComplete() ? R.color.bilbao : R.color.alizarinCrimson));
        auditedSkusImage.setImageResource(report.isAllVehicleWiseSkuAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        auditedDeliveriesImage.setImageResource(report.isAllDeliveriesAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        if (clickListener != null) {
            itemView.setOnClickListener((v) -> onItemClicked(item, v));
        }
        // The hand cart indicator uses GONE, so its space collapses when no hand cart is required.
        handCartContainer.setVisibility(report.isHandCartRequired() ? View.VISIBLE : View.GONE);
    }
}
