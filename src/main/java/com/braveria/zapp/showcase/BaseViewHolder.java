package com.braveria.zapp.showcase;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the legacy lists. Used as is for the footer rows; subclasses bind the item rows.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }
}
