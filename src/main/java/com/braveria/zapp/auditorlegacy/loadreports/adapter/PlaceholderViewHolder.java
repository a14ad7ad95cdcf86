/*
 * Holds a single text view that the caller fills through setPlaceholderText; it has no item
 * binding of its own.
 */
package com.braveria.zapp.auditorlegacy.loadreports.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.showcase.BaseViewHolder;

public class PlaceholderViewHolder extends BaseViewHolder {

    private final TextView placeholderText;

    public PlaceholderViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.placeholderText = itemView.findViewById(R.id.placeholderTextView);
    }

    /**
     * Sets the string as given, with no HTML parsing, unlike the title holders.
     */
    public void setPlaceholderText(String placeholderText) {
        this.placeholderText.setText(placeholderText);
    }
}
