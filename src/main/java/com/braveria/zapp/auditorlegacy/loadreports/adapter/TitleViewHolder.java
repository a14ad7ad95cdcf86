/*
 * Shows a single heading that the caller supplies directly through setTitle.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.showcase.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder {

    private final TextView titleText;

    public TitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleText = itemView.findViewById(R.id.titleTextView);
    }

    /**
     * The string goes through Html.fromHtml, so tags such as bold or font colour are rendered
     * rather than shown as text.
     */
    public void setTitle(String title) {
        this.titleText.setText(Html.fromHtml(title));
    }

}
