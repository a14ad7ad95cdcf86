/*
 * Fills one delivery row from the AuditLoadReport.Delivery inside a ShowcaseItem. bind sets the
 * label, outlet name, several HTML texts and two status icons, and attaches the click listener
 * when one was given. Every state it touches is set on both branches, because the row view is
 * reused for other deliveries.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.audit.load.AuditLoadReport;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.StringUtils;

public class DeliveryViewHolder extends BaseViewHolder {

    /**
     * May be null; bind then leaves the row without a click handler.
     */
    private final Diffable.ClickListener<ShowcaseItem> clickListener;
    private final TextView outletNameText;
    private final TextView skusText;
    private final ImageView skusIcon;
    private final TextView commentText;
    private final ImageView partialDispatchIcon;
    private final TextView partialDispatchText;
    private final TextView deliveryLabelText;
    private final TextView cartonCountText;

    public DeliveryViewHolder(View view, Context context, Diffable.ClickListener<ShowcaseItem> clickListener) {
        super(view, context);
        this.clickListener = clickListener;
        this.outletNameText = view.findViewById(R.id.outletNameTextView);
        this.skusText = view.findViewById(R.id.auditedOutletSkusTextView);
        this.skusIcon = view.findViewById(R.id.auditedOutletSkusImageView);
        this.partialDispatchIcon = view.findViewById(R.id.partialDispatchImageView);
        this.partialDispatchText = view.findViewById(R.id.partialDispatchTextView);
        this.commentText = view.findViewById(R.id.commentTextView);
        this.deliveryLabelText = view.findViewById(R.id.deliveryLabelTextView);
        this.cartonCountText = view.findViewById(R.id.cartonCountTextView);
    }

    private void onItemClicked(ShowcaseItem item, View view) {
        clickListener.onClick(item);
    }

    public void bind(ShowcaseItem item) {
        // The adapter sends RepunchedItem rows here. Their model must be a Delivery, or this cast
        // throws ClassCastException.
        AuditLoadReport.Delivery delivery = (AuditLoadReport.Delivery) item.getModel();
        deliveryLabelText.setText(delivery.getDeliveryLabel());
        outletNameText.setText(delivery.getOutletName());
        cartonCountText.setText(Html.fromHtml(delivery.getSorterNoteHtml()));
        partialDispatchText.setText(Html.fromHtml(delivery.getPartialDispatchHtml()));
        // An empty comment shows a grey italic "No comment" placeholder instead of blank text.
        if (StringUtils.isEmpty(delivery.getCommentHtml())) {
            commentText.setText(Html.fromHtml(noCommentHtml()));
        } else {
            commentText.setText(Html.fromHtml(delivery.getCommentHtml()));
        }
        skusText.setText(Html.fromHtml(delivery.getAuditedOutletWiseSkusHtml()));
        // The SKU icon is a green tick when all outlet SKUs are audited and a warning otherwise.
        // The partial-dispatch icon is reversed: a yellow warning when any partial dispatch
        // exists, a tick when none does.
        skusIcon.setImageResource(delivery.isAllOutletWiseSkuAudited() ? R.drawable.ic_tick_green : R.drawable.ic_warning);
        partialDispatchIcon.setImageResource(delivery.isAnyPartialDispatch() ? R.drawable.ic_warning_yellow : R.drawable.ic_tick_green);

        if (clickListener != null) {
            itemView.setOnClickListener((v) -> onItemClicked(item, v));
        }

        // The grey tint is cleared for partial dispatches because a recycled row may still carry
        // it from a non-partial delivery bound earlier. SRC_IN repaints the tick's opaque pixels
        // with coolGrey8 while keeping its shape.
        if (delivery.isAnyPartialDispatch()) {
            partialDispatchIcon.clearColorFilter();
        } else {
            partialDispatchIcon.setColorFilter(context.getResources().getColor(R.color.coolGrey8), PorterDuff.Mode.SRC_IN);
        }
    }

    private String noCommentHtml() {
        return "<font color=#616E7C><i>No comment</i></font>";
    }
}
