/*
 * Binds an inflated SKU card, rooted at a CardView, to typed fields for its marked container,
 * name, procurement units, selling units, tier and image views. The image view is a
 * ShimmerImageView, so the layout must use that class for skuImageView. bind checks the six
 * children in order and returns an instance only when all exist. Otherwise it throws
 * NullPointerException naming the first id that is missing.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;
import com.braveria.zapp.customviews.ShimmerImageView;

public final class SkuCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout markedContainer;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView procurementUnitsTextView;

  @NonNull
  public final TextView sellingUnitsTextView;

  @NonNull
  public final ShimmerImageView skuImageView;

  @NonNull
  public final TextView tierTextView;

  /**
   * cardView is the same object as rootView, so both refer to the card root.
   */
  private SkuCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull FrameLayout markedContainer,
      @NonNull TextView nameTextView, @NonNull TextView procurementUnitsTextView,
      @NonNull TextView sellingUnitsTextView, @NonNull ShimmerImageView skuImageView,
      @NonNull TextView tierTextView) {
    this.rootView = rootView;
    this.markedContainer = markedContainer;
    this.nameTextView = nameTextView;
    this.procurementUnitsTextView = procurementUnitsTextView;
    this.sellingUnitsTextView = sellingUnitsTextView;
    this.skuImageView = skuImageView;
    this.tierTextView = tierTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a wrong root type fails with ClassCastException
      // ahead of any missing-view error.
      CardView cardView = (CardView) rootView;

      id = R.id.markedContainer;
      FrameLayout markedContainer = rootView.findViewById(id);
      if (markedContainer == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.procurementUnitsTextView;
      TextView procurementUnitsTextView = rootView.findViewById(id);
      if (procurementUnitsTextView == null) {
        break missingId;
      }

      id = R.id.sellingUnitsTextView;
      TextView sellingUnitsTextView = rootView.findViewById(id);
      if (sellingUnitsTextView == null) {
        break missingId;
      }

      id = R.id.skuImageView;
      // The ShimmerImageView type is inferred here, so a plain ImageView under this id throws
      // ClassCastException when it is assigned.
      ShimmerImageView skuImageView = rootView.findViewById(id);
      if (skuImageView == null) {
        break missingId;
      }

      // tierTextView is the last lookup, so it is reported only when all five earlier views exist.
      id = R.id.tierTextView;
      TextView tierTextView = rootView.findViewById(id);
      if (tierTextView == null) {
        break missingId;
      }

      return new SkuCardBinding((CardView) rootView, cardView, markedContainer, nameTextView,
          procurementUnitsTextView, sellingUnitsTextView, skuImageView, tierTextView);
    }
    // Reached only when a lookup returned null. id names that lookup, and getResourceName expands
    // it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
