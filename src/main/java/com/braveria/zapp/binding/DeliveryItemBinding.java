/*
 * Holds typed references to the child views of a card-rooted item layout, so one item can be
 * filled in without searching its tree each time. There is no inflate method here, so the caller
 * inflates the item view and passes it to bind. bind checks eight ids in turn and throws on the
 * first that is absent. Otherwise it casts the root to CardView and stores every found view in a
 * final field.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class DeliveryItemBinding implements ViewBinding {
  /**
   * The card that bind received; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView auditedOutletSkusImageView;

  @NonNull
  public final TextView auditedOutletSkusTextView;

  @NonNull
  public final TextView cartonCountTextView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView deliveryLabelTextView;

  @NonNull
  public final TextView outletNameTextView;

  @NonNull
  public final ImageView partialDispatchImageView;

  @NonNull
  public final TextView partialDispatchTextView;

  /**
   * Reached only from bind after every lookup has succeeded, so all fields are non-null once
   * construction finishes.
   */
  private DeliveryItemBinding(@NonNull CardView rootView,
      @NonNull ImageView auditedOutletSkusImageView, @NonNull TextView auditedOutletSkusTextView,
      @NonNull TextView cartonCountTextView, @NonNull TextView commentTextView,
      @NonNull TextView deliveryLabelTextView, @NonNull TextView outletNameTextView,
      @NonNull ImageView partialDispatchImageView, @NonNull TextView partialDispatchTextView) {
    this.rootView = rootView;
    this.auditedOutletSkusImageView = auditedOutletSkusImageView;
    this.auditedOutletSkusTextView = auditedOutletSkusTextView;
    this.cartonCountTextView = cartonCountTextView;
    this.commentTextView = commentTextView;
    this.deliveryLabelTextView = deliveryLabelTextView;
    this.outletNameTextView = outletNameTextView;
    this.partialDispatchImageView = partialDispatchImageView;
    this.partialDispatchTextView = partialDispatchTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Each call repeats all eight lookups, so keeping the returned binding, rather than calling bind
   * again for the same view, avoids searching the tree twice.
   */
  @NonNull
  public static DeliveryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The order of the checks decides which id is reported: with both commentTextView and
    // partialDispatchTextView absent, the error names commentTextView.
    missingId: {
      id = R.id.auditedOutletSkusImageView;
      ImageView auditedOutletSkusImageView = rootView.findViewById(id);
      if (auditedOutletSkusImageView == null) {
        break missingId;
      }

      id = R.id.auditedOutletSkusTextView;
      TextView auditedOutletSkusTextView = rootView.findViewById(id);
      if (auditedOutletSkusTextView == null) {
        break missingId;
      }

      id = R.id.cartonCountTextView;
      TextView cartonCountTextView = rootView.findViewById(id);
      if (cartonCountTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.deliveryLabelTextView;
      TextView deliveryLabelTextView = rootView.findViewById(id);
      if (deliveryLabelTextView == null) {
        break missingId;
      }

      id = R.id.outletNameTextView;
      TextView outletNameTextView = rootView.findViewById(id);
      if (outletNameTextView == null) {
        break missingId;
      }

      id = R.id.partialDispatchImageView;
      ImageView partialDispatchImageView = rootView.findViewById(id);
      if (partialDispatchImageView == null) {
        break missingId;
      }

      id = R.id.partialDispatchTextView;
      TextView partialDispatchTextView = rootView.findViewById(id);
      if (partialDispatchTextView == null) {
        break missingId;
      }

      // The root must itself be a CardView; a different root type passes every lookup and then
      // fails on this cast with a ClassCastException.
      return new DeliveryItemBinding((CardView) rootView, auditedOutletSkusImageView,
          auditedOutletSkusTextView, cartonCountTextView, commentTextView, deliveryLabelTextView,
          outletNameTextView, partialDispatchImageView, partialDispatchTextView);
    }
    // The id is turned into its resource name so the exception names the view, for example one
    // ending in id/outletNameTextView, instead of an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
