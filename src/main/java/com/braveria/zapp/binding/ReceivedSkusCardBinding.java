/*
 * Binds an inflated card, rooted at a CardView, to typed fields for its category text, SKU image,
 * SKU text and vendor text. bind looks up the four children in that order and returns an instance
 * only when all are present. A missing child ends the block early and raises NullPointerException
 * naming that child's id.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class ReceivedSkusCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ImageView receivedSkusImageView;

  @NonNull
  public final TextView receivedSkusTextView;

  @NonNull
  public final TextView vendorTextView;

  /**
   * Private so that bind is the only way to create an instance, and it calls this only after every
   * child was found.
   */
  private ReceivedSkusCardBinding(@NonNull CardView rootView, @NonNull TextView categoryTextView,
      @NonNull ImageView receivedSkusImageView, @NonNull TextView receivedSkusTextView,
      @NonNull TextView vendorTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.receivedSkusImageView = receivedSkusImageView;
    this.receivedSkusTextView = receivedSkusTextView;
    this.vendorTextView = vendorTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivedSkusCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Each step sets id before its lookup, so any break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.categoryTextView;
      TextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.receivedSkusImageView;
      ImageView receivedSkusImageView = rootView.findViewById(id);
      if (receivedSkusImageView == null) {
        break missingId;
      }

      id = R.id.receivedSkusTextView;
      TextView receivedSkusTextView = rootView.findViewById(id);
      if (receivedSkusTextView == null) {
        break missingId;
      }

      id = R.id.vendorTextView;
      TextView vendorTextView = rootView.findViewById(id);
      if (vendorTextView == null) {
        break missingId;
      }

      // Casting the root requires the card layout's root element to be a CardView.
      return new ReceivedSkusCardBinding((CardView) rootView, categoryTextView,
          receivedSkusImageView, receivedSkusTextView, vendorTextView);
    }
    // Only reached by a break out of the block. A successful bind returns before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
