/*
 * Binds a section heading in the delivery list: the text is the delivery's status label, and the
 * divider is shown on every row except the first.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.showcase.BaseViewHolder;

public class DeliveryTitleViewHolder extends BaseViewHolder {

    private final TextView titleView;
    private final View dividerView;

    public DeliveryTitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleView = itemView.findViewById(R.id.titleTextView);
        this.dividerView = itemView.findViewById(R.id.view);
    }

    public void bind(final HomepageResponse.Delivery delivery, final int position, Context context) {
        this.titleView.setText(delivery.getStatusLabel(context));
        // Position 0 hides the divider, so the list does not open with a line above its first
        // heading.
        this.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
