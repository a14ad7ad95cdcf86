/*
 * Binds one SKU loading item to a card showing names, serial label, image, an audited mark, a
 * quantity box and a loading overlay. bind reads the Sku2 model from the item and derives an
 * AuditState from the item's loading flag and the SKU's audited flag to drive the overlay. It also
 * picks one of three serial-number containers according to the kind of SKU. A partial dispatch
 * changes both the quantity text and the box border, and taps on the whole card are forwarded with
 * the bound item when a listener was given.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.ShimmerImageView;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.KeyboardUtils;

public class SkuViewHolder extends BaseViewHolder {

    private final Diffable.ClickListener<ShowcaseItem> skuClickListener;
    private final TextView englishName;
    private final TextView urduName;
    /**
     * All three serial views get the same label; which one the user sees depends on the container
     * that bind makes visible.
     */
    private final TextView serialNumber;
    private final TextView serialNumber2;
    private final TextView serialNumberAuditorPick;
    private final TextView quantity;
    private final ShimmerImageView skuImage;

    private final View markedContainer;
    private final View loadingContainer;
    private final MaterialCardView quantityContainer;
    private final MaterialCardView serialNumberContainer;
    private final MaterialCardView serialNumberWithPartialMarkContainer;
    private final MaterialCardView serialNumberAuditorPickContainer;
    /**
     * Shows the ordered quantity beside a partial dispatch and is emptied otherwise.
     */
    private final TextView dispatchQuantity;

    public SkuViewHolder(View itemView,
                         Context context,
                         Diffable.ClickListener<ShowcaseItem> skuClickListener) {
        super(itemView, context);
        this.skuClickListener = skuClickListener;
        this.englishName = itemView.findViewById(R.id.englishNameTextView);
        this.urduName = itemView.findViewById(R.id.urduNameTextView);
        this.serialNumber = itemView.findViewById(R.id.serialNumberTextView);
        this.serialNumber2 = itemView.findViewById(R.id.serialNumber2TextView);
        this.serialNumberAuditorPick = itemView.findViewById(R.id.serialNumberAuditorPickTextView);
        this.quantity = itemView.findViewById(R.id.quantityTextView);
        this.skuImage = itemView.findViewById(R.id.skuImageView);

        this.markedContainer = itemView.findViewById(R.id.markedContainer);
        this.loadingContainer = itemView.findViewById(R.id.loadingContainer);
        this.quantityContainer = itemView.findViewById(R.id.quantityContainer);
        this.serialNumberContainer = itemView.findViewById(R.id.serialNumberContainer);
        this.serialNumberWithPartialMarkContainer = itemView.findViewById(R.id.serialNumberWithPartialMarkContainer);
        this.serialNumberAuditorPickContainer = itemView.findViewById(R.id.serialNumberAuditorPickContainer);

        this.dispatchQuantity = itemView.findViewById(R.id.dispatchQuantityTextView);
    }

    private void onSkuClick(ShowcaseItem.LoadingItem item, View clickedView) {
        skuClickListener.onClick(item);
    }

    /**
     * IDLE and AUDITED hide the overlay, and AUDITING and UNAUDITING show it; the four states
     * matter only through that split.
     */
    private void applyState(AuditState state) {
        switch (state) {
            case IDLE:
            case AUDITED:
                this.loadingContainer.setVisibility(View.GONE);
                break;
            case AUDITING:
            case UNAUDITING:
                this.loadingContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void bind(ShowcaseItem.LoadingItem item) {
        // The cast is unchecked, so the item's model must be a Sku2 or a ClassCastException is
        // thrown.
        Sku2 sku = (Sku2) item.getModel();
        // Loading and audited gives AUDITING, and loading and not audited gives UNAUDITING; when
        // not loading, the audited flag picks AUDITED or IDLE. For example, a loading, unaudited
        // SKU shows the overlay.
        applyState(item.isLoading() ? (sku.isAudited() ? AuditState.AUDITING : AuditState.UNAUDITING) : (((Sku2) item.getModel()).isAudited() ? AuditState.AUDITED : AuditState.IDLE));

        this.englishName.setText(sku.getEnglishName());
        this.urduName.setText(sku.getUrduName());
        this.serialNumber.setText(sku.getSerialLabel());
        this.serialNumber2.setText(sku.getSerialLabel());
        this.serialNumberAuditorPick.setText(sku.getSerialLabel());
        this.skuImage.loadImage(sku.getResolvedImageUrl(context));
        // The audited mark follows the SKU's audited flag directly, whether or not a request is
        // loading.
        this.markedContainer.setVisibility(sku.isAudited() ? View.VISIBLE : View.GONE);

        // A partially dispatched SKU gets a bordered quantity box showing the dispatched and the ordered quantity
        int borderWidth = sku.getDispatchQuantity() != null && sku.getDispatchQuantity() < sku.getQuantity() ? 3 : 0;
        // Each condition checks for null first, so a missing dispatch quantity is never unboxed.
        // For example, dispatch 3 of quantity 5 gives a 3 dp border, a space followed by the
        // dispatch label, and "5" beside it. A null dispatch, or dispatch 5 of 5, gives no border,
        // the quantity label and empty text.
        String quantityLabel = sku.getDispatchQuantity() != null && sku.getDispatchQuantity() < sku.getQuantity() ? " " + sku.getDispatchQuantityLabel() : sku.getQuantityLabel();
        String dispatchQuantity = sku.getDispatchQuantity() != null && sku.getDispatchQuantity() < sku.getQuantity() ? String.valueOf(sku.getQuantity()) : "";

        // An audit-pick SKU takes precedence over the sorter's partial-dispatch mark, and each
        // branch leaves exactly one of the three serial containers visible.
        if (sku.isAuditPickSku()) {
            serialNumberContainer.setVisibility(View.GONE);
            serialNumberWithPartialMarkContainer.setVisibility(View.GONE);
            serialNumberAuditorPickContainer.setVisibility(View.VISIBLE);
        } else if (sku.markedPartialDispatchBySorter()) {
            serialNumberContainer.setVisibility(View.GONE);
            serialNumberAuditorPickContainer.setVisibility(View.GONE);
            serialNumberWithPartialMarkContainer.setVisibility(View.VISIBLE);
        } else {
            serialNumberWithPartialMarkContainer.setVisibility(View.GONE);
            serialNumberAuditorPickContainer.setVisibility(View.GONE);
            serialNumberContainer.setVisibility(View.VISIBLE);
        }

        // The width is converted from dp to pixels, and a value of 0 removes the stroke left on a
        // box by an earlier partially dispatched SKU.
        quantityContainer.setStrokeWidth(KeyboardUtils.dpToPx(borderWidth, context));
        this.quantity.setText(quantityLabel);
        this.dispatchQuantity.setText(dispatchQuantity);

        // Replaced on every bind so that a tap reports the current item; with a null listener no
        // handler is attached here.
        if (skuClickListener != null) {
            this.itemView.setOnClickListener(view -> onSkuClick(item, view));
        }
    }

    private enum AuditState {
        IDLE,
        AUDITING,
        UNAUDITING,
        AUDITED,
    }

}
