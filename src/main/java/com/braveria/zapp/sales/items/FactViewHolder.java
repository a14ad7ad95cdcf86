/*
 * Shows one fact as a title and a value. bind also switches the value view between a fixed-height,
 * single-line, auto-sized style and a wrapping multi-line style. A click on the whole row or on
 * the info icon sends the bound fact to the same listener.
 */
package com.braveria.zapp.sales.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braveria.zapp.R;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.BaseViewHolder;
import com.braveria.zapp.showcase.Diffable;
import com.braveria.zapp.utils.KeyboardUtils;

public class FactViewHolder extends BaseViewHolder {

    private final TextView titleView;
    private final TextView valueView;
    private final ImageView infoIcon;
    private final Diffable.ClickListener<SalesHomepageRes.Fact> clickListener;

    public FactViewHolder(View itemView, Context context, Diffable.ClickListener<SalesHomepageRes.Fact> clickListener) {
        super(itemView, context);
        this.clickListener = clickListener;

        titleView = itemView.findViewById(R.id.titleTextView);
        valueView = itemView.findViewById(R.id.valueTextView);
        infoIcon = itemView.findViewById(R.id.factInfo);
    }

    /**
     * Both click handlers forward only the fact and ignore the view, so the listener cannot tell a
     * row click from an info-icon click.
     */
    private void onValueClicked(SalesHomepageRes.Fact object, View view) {
        clickListener.onClick(object);
    }

    private void onInfoClicked(SalesHomepageRes.Fact object, View view) {
        clickListener.onClick(object);
    }

    @SuppressLint("SetTextI18n")
    public void bind(SalesHomepageRes.Fact object) {

        titleView.setText(object.getTitle());
        valueView.setText(object.getValue());

        // Every branch sets autosize, typeface, line count and layout params. A recycled holder
        // that last showed a single-line fact would otherwise keep its monospace, one-line, 55 dp
        // style on a multi-line fact.
        if (object.isSingleLine()) {

            // Type 1 is the platform's uniform autosize, which shrinks the text to fit the view.
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(valueView, 1);
            valueView.setTypeface(Typeface.MONOSPACE);
            valueView.setMaxLines(1);
            // The fixed 55 dp height gives autosizing a bounded box to fit the single line into.
            valueView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KeyboardUtils.dpToPx(55, context)));

        } else {

            // Type 0 turns autosizing off, so long values wrap up to 10 lines at their normal
            // size.
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(valueView, 0);
            valueView.setTypeface(Typeface.DEFAULT);
            valueView.setMaxLines(10);
            valueView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Listeners are set on every bind so a recycled row reports the fact it now shows. With a
        // null listener nothing is attached.
        if (clickListener != null) {
            itemView.setOnClickListener(view -> onValueClicked(object, view));
            infoIcon.setOnClickListener(view -> onInfoClicked(object, view));
        }
    }
}
