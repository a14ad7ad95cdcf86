/*
 * Wraps an already inflated layout whose root is a LinearLayout and exposes its required card
 * view, failing fast in bind when that view cannot be found.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class CompletePoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView completePoButton;

  private CompletePoBinding(@NonNull LinearLayout rootView, @NonNull CardView completePoButton) {
    this.rootView = rootView;
    this.completePoButton = completePoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletePoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.completePoButton;
      // findViewById searches rootView and its descendants; a view with this ID but another class
      // raises ClassCastException here instead of the missing-view error.
      CardView completePoButton = (CardView) rootView.findViewById(id);
      if (completePoButton == null) {
        break missingId;
      }

      return new CompletePoBinding((LinearLayout) rootView, completePoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
