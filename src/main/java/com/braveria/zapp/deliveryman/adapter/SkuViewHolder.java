/*
 * Binds a product row in the SKU list: the name from getUrduName, a quantity label, an image
 * loaded through ShimmerImageView, and an optional coloured tag. The tag's card and text colours
 * come from hex strings on the item. Taps go to the OnSkuClickListener passed in by
 * SkuListAdapter.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.braveria.zapp.R;
import com.braveria.zapp.customviews.ShimmerImageView;
import com.braveria.zapp.model.item.Item;
import com.braveria.zapp.showcase.BaseViewHolder;

public class SkuViewHolder extends BaseViewHolder {

    private final TextView nameView;
    private final TextView quantityView;
    private final TextView tagView;
    private final ShimmerImageView imageView;
    private final CardView tagContainer;
    private final CardView skuQuantityContainer;
    /**
     * May be null; then rows get no tap listener.
     */
    SkuListAdapter.OnSkuClickListener skuClickListener;

    public SkuViewHolder(final View itemView, final Context context,
                               final SkuListAdapter.OnSkuClickListener skuClickListener) {
        super(itemView, context);
        this.skuClickListener = skuClickListener;
        this.nameView = itemView.findViewById(R.id.skuNameTextView);
        this.quantityView = itemView.findViewById(R.id.skuQuantityTextView);
        this.tagView = itemView.findViewById(R.id.tagTextView);
        this.imageView = itemView.findViewById(R.id.skuImageView);
        this.tagContainer = itemView.findViewById(R.id.tagContainer);
        this.skuQuantityContainer = itemView.findViewById(R.id.skuQuantityContainer);

        // Both cards are made flat here, and the tag card is flattened again on each bind where it
        // is shown.
        this.tagContainer.setCardElevation(0.0F);
        this.skuQuantityContainer.setCardElevation(0.0F);
    }

    private void onSkuClicked(final Item.ProductItem skuItem, final View view) {
        this.skuClickListener.onClick(skuItem);
    }

    public void bind(final Item.ProductItem skuItem) {
        this.nameView.setText(skuItem.getUrduName());
        this.quantityView.setText(skuItem.getQuantityLabel());
        // The image URL is resolved with the holder's context before loading starts.
        this.imageView.loadImage(skuItem.getResolvedImageUrl(this.context));
        if (skuClickListener != null) {
            this.itemView.setOnClickListener((v) -> onSkuClicked(skuItem, v));
        }
        // With no tag the container is hidden, so a recycled row never shows the previous
        // product's tag.
        if (skuItem.getTag() == null) {
            this.tagContainer.setVisibility(View.GONE);
        } else {
            this.tagContainer.setVisibility(View.VISIBLE);
            this.tagContainer.setCardElevation(0.0F);
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse, so a malformed tag colour
            // fails the bind.
            this.tagContainer.setCardBackgroundColor(Color.parseColor(skuItem.getTag().getBackgroundColorHex()));
            this.tagView.setTextColor(Color.parseColor(skuItem.getTag().getFontColorHex()));
            this.tagView.setText(skuItem.getTag().getName());
        }
    }
}
