/*
 * Binds a title item to a title parsed as HTML, an icon taken from a drawable resource id, and an
 * optional plain subtitle.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseViewHolder;

public class TitleIconViewHolder extends BaseViewHolder {

    private final TextView titleText;
    private final TextView subTitleText;
    private final ImageView iconImage;

    public TitleIconViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleText = itemView.findViewById(R.id.titleTextView);
        this.subTitleText = itemView.findViewById(R.id.subTitleTextView);
        this.iconImage = itemView.findViewById(R.id.iconImageView);
    }

    public void bind(ShowcaseItem.TitleIconItem item) {
        this.titleText.setText(Html.fromHtml(item.getTitle()));
        this.iconImage.setImageResource(item.getIconResId());

        // Only null hides the subtitle, so an empty string still shows an empty view; when the
        // view is hidden, its earlier text is not cleared.
        if (item.getSubTitle() != null) {
            this.subTitleText.setText(item.getSubTitle());
            this.subTitleText.setVisibility(View.VISIBLE);
        } else {
            this.subTitleText.setVisibility(View.GONE);
        }
    }

}
