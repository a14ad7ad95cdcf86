/*
 * Shows one string and, if a listener is set, sends that same string to it when the row is
 * clicked.
 */
package com.braveria.zapp.sales.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;

public class StringViewHolder extends BaseViewHolder {

    private final TextView nameView;
    private final Diffable.ClickListener<String> clickListener;

    public StringViewHolder(View itemView, Context context, Diffable.ClickListener<String> clickListener) {
        super(itemView, context);
        this.clickListener = clickListener;

        nameView = itemView.findViewById(R.id.nameTextView);
    }

    /**
     * The clicked view is ignored, and the listener receives only the string.
     */
    private void notifyClick(String object, View view) {
        clickListener.onClick(object);
    }

    @SuppressLint("SetTextI18n")
    public void bind(String object) {

        nameView.setText(object);

        // Rebinding the click on each bind keeps a recycled row tied to the string it now shows.
        if (clickListener != null) {
            itemView.setOnClickListener(view -> notifyClick(object, view));
        }
    }
}
