/*
 * Holds typed references to the child views of a CardView-rooted item layout, so one item can be
 * populated without searching its tree again. The caller inflates the item view and passes it to
 * bind, since no inflate method is provided. bind checks fifteen ids one after another and throws
 * on the first that is absent. When all are found, it casts the root to CardView and stores the
 * exposed views in final fields. Once constructed, the binding only hands out references and does
 * no further lookups.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class VehicleItemBinding implements ViewBinding {
  /**
   * The card passed to bind; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView auditedDeliveriesImageView;

  @NonNull
  public final TextView auditedDeliveriesTextView;

  @NonNull
  public final ImageView auditedVehicleSkusImageView;

  @NonNull
  public final TextView auditedVehicleSkusTextView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final LinearLayout handCartRequired;

  @NonNull
  public final ImageView sortedByImageView;

  @NonNull
  public final TextView sortingByTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView vehicleImageView;

  @NonNull
  public final ImageView vehicleLoadedFlagImageView;

  @NonNull
  public final TextView vehicleLoadedFlagTextView;

  @NonNull
  public final TextView vehicleNumberTextView;

  @NonNull
  public final TextView vehicleTypeTextView;

  /**
   * Private, so the only way to get an instance is through bind, which has already proved every
   * argument non-null; the constructor assigns without checking.
   */
  private VehicleItemBinding(@NonNull CardView rootView,
      @NonNull ImageView auditedDeliveriesImageView, @NonNull TextView auditedDeliveriesTextView,
      @NonNull ImageView auditedVehicleSkusImageView, @NonNull TextView auditedVehicleSkusTextView,
      @NonNull TextView commentTextView, @NonNull LinearLayout handCartRequired,
      @NonNull ImageView sortedByImageView, @NonNull TextView sortingByTextView,
      @NonNull TextView titleTextView, @NonNull ImageView vehicleImageView,
      @NonNull LinearLayout vehicleLoadedFlagContainer,
      @NonNull ImageView vehicleLoadedFlagImageView,
      @NonNull TextView vehicleLoadedFlagTextView, @NonNull TextView vehicleNumberTextView,
      @NonNull TextView vehicleTypeTextView) {
    this.rootView = rootView;
    this.auditedDeliveriesImageView = auditedDeliveriesImageView;
    this.auditedDeliveriesTextView = auditedDeliveriesTextView;
    this.auditedVehicleSkusImageView = auditedVehicleSkusImageView;
    this.auditedVehicleSkusTextView = auditedVehicleSkusTextView;
    this.commentTextView = commentTextView;
    this.handCartRequired = handCartRequired;
    this.sortedByImageView = sortedByImageView;
    this.sortingByTextView = sortingByTextView;
    this.titleTextView = titleTextView;
    this.vehicleImageView = vehicleImageView;
    this.vehicleLoadedFlagImageView = vehicleLoadedFlagImageView;
    this.vehicleLoadedFlagTextView = vehicleLoadedFlagTextView;
    this.vehicleNumberTextView = vehicleNumberTextView;
    this.vehicleTypeTextView = vehicleTypeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Every call performs all fifteen lookups against the tree, so reusing the returned binding for
   * the same view avoids repeating that work.
   */
  @NonNull
  public static VehicleItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The checks run in this order, and only the first failure is reported: if both
    // commentTextView and vehicleTypeTextView are missing, the message names commentTextView.
    missingId: {
      id = R.id.auditedDeliveriesImageView;
      ImageView auditedDeliveriesImageView = rootView.findViewById(id);
      if (auditedDeliveriesImageView == null) {
        break missingId;
      }

      id = R.id.auditedDeliveriesTextView;
      TextView auditedDeliveriesTextView = rootView.findViewById(id);
      if (auditedDeliveriesTextView == null) {
        break missingId;
      }

      id = R.id.auditedVehicleSkusImageView;
      ImageView auditedVehicleSkusImageView = rootView.findViewById(id);
      if (auditedVehicleSkusImageView == null) {
        break missingId;
      }

      id = R.id.auditedVehicleSkusTextView;
      TextView auditedVehicleSkusTextView = rootView.findViewById(id);
      if (auditedVehicleSkusTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      // This lookup is typed as LinearLayout, so the view under this id must be a LinearLayout or
      // a subclass for the assignment to succeed.
      id = R.id.handCartRequired;
      LinearLayout handCartRequired = rootView.findViewById(id);
      if (handCartRequired == null) {
        break missingId;
      }

      id = R.id.sortedByImageView;
      ImageView sortedByImageView = rootView.findViewById(id);
      if (sortedByImageView == null) {
        break missingId;
      }

      id = R.id.sortingByTextView;
      TextView sortingByTextView = rootView.findViewById(id);
      if (sortingByTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.vehicleImageView;
      ImageView vehicleImageView = rootView.findViewById(id);
      if (vehicleImageView == null) {
        break missingId;
      }

      id = R.id.vehicleLoadedFlagContainer;
      LinearLayout vehicleLoadedFlagContainer = rootView.findViewById(id);
      if (vehicleLoadedFlagContainer == null) {
        break missingId;
      }

      id = R.id.vehicleLoadedFlagImageView;
      ImageView vehicleLoadedFlagImageView = rootView.findViewById(id);
      if (vehicleLoadedFlagImageView == null) {
        break missingId;
      }

      id = R.id.vehicleLoadedFlagTextView;
      TextView vehicleLoadedFlagTextView = rootView.findViewById(id);
      if (vehicleLoadedFlagTextView == null) {
        break missingId;
      }

      id = R.id.vehicleNumberTextView;
      TextView vehicleNumberTextView = rootView.findViewById(id);
      if (vehicleNumberTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTypeTextView;
      TextView vehicleTypeTextView = rootView.findViewById(id);
      if (vehicleTypeTextView == null) {
        break missingId;
      }

      // The root itself must be a CardView; a layout with a different root passes every lookup and
      // then fails on this cast with ClassCastException.
      return new VehicleItemBinding((CardView) rootView, auditedDeliveriesImageView,
          auditedDeliveriesTextView, auditedVehicleSkusImageView, auditedVehicleSkusTextView,
          commentTextView, handCartRequired, sortedByImageView, sortingByTextView, titleTextView,
          vehicleImageView, vehicleLoadedFlagContainer, vehicleLoadedFlagImageView,
          vehicleLoadedFlagTextView, vehicleNumberTextView, vehicleTypeTextView);
    }
    // getResourceName turns the failing id into its full resource name, such as one ending in
    // id/vehicleNumberTextView, so the exception identifies the view rather than showing an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
