/*
 * Shows one delivery as a card: outlet name, invoice id, address, a code label, a status icon and
 * a second-load badge. bind fills every view from the Delivery and wires the tap listener. unbind
 * is called by DeliveryPackageAdapter on recycle and drops the status drawable.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.braveria.zapp.R;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.BitmapMarkers;
import com.braveria.zapp.utils.StringUtils;

public class DeliveryPackageViewHolder extends BaseViewHolder {

    private final TextView outletNameView;
    private final TextView invoiceIdView;
    private final TextView addressView;
    private final TextView labelView;
    private final ImageView statusImageView;
    private final CardView secondLoadIndicator;
    private final Diffable.ClickListener<HomepageResponse.Delivery> clickListener;

    /**
     * The listener may be null; then bind never makes the card clickable.
     */
    public DeliveryPackageViewHolder(View itemView, Context context, Diffable.ClickListener<HomepageResponse.Delivery> clickListener) {
        super(itemView, context);
        this.clickListener = clickListener;
        this.outletNameView = itemView.findViewById(R.id.outletNameTextView);
        this.invoiceIdView = itemView.findViewById(R.id.invoiceIdTextView);
        this.addressView = itemView.findViewById(R.id.addressTextView);
        this.labelView = itemView.findViewById(R.id.labelTextView);
        this.statusImageView = itemView.findViewById(R.id.statusImageView);
        this.secondLoadIndicator = itemView.findViewById(R.id.secondLoadIndicatorCardView);
    }


    public void bind(final HomepageResponse.Delivery delivery) {
        // Addresses that StringUtils treats as empty are shown as a fixed placeholder, so the line
        // never appears blank.
        final String address = StringUtils.isEmpty(delivery.getAddress()) ? "[No address provided]" : delivery.getAddress();

        this.secondLoadIndicator.setVisibility(delivery.isSecondLoad() ? View.VISIBLE : View.GONE);
        this.outletNameView.setText(delivery.getOutletName());
        this.invoiceIdView.setText(delivery.getInvoiceId());
        this.addressView.setText(address);
        // The two codes are joined by a spaced slash, e.g. labels "L12" and "3" give "L12 / 3";
        // the map info window uses the same format.
        this.labelView.setText(String.format("%s / %s",
                delivery.getLoadReportCodeLabel(),
                delivery.getDeliveryCodeLabel()));
        // The icon is built from the same marker colour and status that OrdersMapFragment uses for
        // this delivery's map marker.
        this.statusImageView.setImageDrawable(BitmapMarkers.getStatusDrawable(context,
                delivery.getMarkerColor(context),
                delivery.getStatus()));

        if (clickListener != null) {
            // The listener is set again on every bind, so a reused card always reports the
            // delivery it currently shows.
            this.itemView.setOnClickListener((v) -> onOutletClicked(delivery, v));
        }
    }

    private void onOutletClicked(final HomepageResponse.Delivery delivery, final View view) {
        this.clickListener.onClick(delivery);
    }

    public void unbind() {
        // Releasing the drawable on recycle stops a reused card from holding the previous row's
        // icon.
        this.statusImageView.setImageDrawable(null);
    }
}
