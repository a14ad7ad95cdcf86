/*
 * Wraps an already inflated card view, whose root must be a CardView, and exposes its two audited
 * load report views. There is no inflate here, so callers inflate the layout themselves and pass
 * the root to bind, which throws a NullPointerException naming the first missing id.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class LoadReportCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView auditedLoadReportsImageView;

  @NonNull
  public final TextView auditedLoadReportsTextView;

  private LoadReportCardBinding(@NonNull CardView rootView,
      @NonNull ImageView auditedLoadReportsImageView,
      @NonNull TextView auditedLoadReportsTextView) {
    this.rootView = rootView;
    this.auditedLoadReportsImageView = auditedLoadReportsImageView;
    this.auditedLoadReportsTextView = auditedLoadReportsTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadReportCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image view is checked first, so if both ids are absent only auditedLoadReportsImageView
    // is named.
    missingId: {
      id = R.id.auditedLoadReportsImageView;
      ImageView auditedLoadReportsImageView = rootView.findViewById(id);
      if (auditedLoadReportsImageView == null) {
        break missingId;
      }

      id = R.id.auditedLoadReportsTextView;
      TextView auditedLoadReportsTextView = rootView.findViewById(id);
      if (auditedLoadReportsTextView == null) {
        break missingId;
      }

      // A root other than CardView throws ClassCastException here.
      return new LoadReportCardBinding((CardView) rootView, auditedLoadReportsImageView,
          auditedLoadReportsTextView);
    }
    // The message carries the full resource name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
