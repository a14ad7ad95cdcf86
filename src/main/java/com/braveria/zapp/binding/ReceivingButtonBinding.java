/*
 * Wraps a LinearLayout-rooted layout that must contain a CardView with id startReceivingButton.
 * The caller supplies an inflated view to bind. bind throws a NullPointerException naming the id
 * when that card is missing, and a ClassCastException when the root is not a LinearLayout.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class ReceivingButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView startReceivingButton;

  private ReceivingButtonBinding(@NonNull LinearLayout rootView,
      @NonNull CardView startReceivingButton) {
    this.rootView = rootView;
    this.startReceivingButton = startReceivingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only one id is checked, so the missing-view error can only ever name startReceivingButton.
   */
  @NonNull
  public static ReceivingButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.startReceivingButton;
      CardView startReceivingButton = rootView.findViewById(id);
      if (startReceivingButton == null) {
        break missingId;
      }

      // The root is cast after the lookup succeeds, so a wrong root type is detected only when the
      // card is present.
      return new ReceivingButtonBinding((LinearLayout) rootView, startReceivingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
