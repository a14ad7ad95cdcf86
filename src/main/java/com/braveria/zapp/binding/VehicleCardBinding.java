/*
 * Wraps an inflated vehicle card whose root must be a CardView and exposes fifteen of its views as
 * final fields. No inflate method exists here, so callers inflate the layout themselves and pass
 * its root to bind. bind resolves twenty-one ids in a fixed order and builds the binding only when
 * every one is found; otherwise it throws a NullPointerException naming the first missing id.
 * commentContainer, commentImageView, repunchesContainer, repunchesImageView, repunchesTextView
 * and vehicleLoadedFlagContainer must be present but are not kept.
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

public final class VehicleCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addCommentTextView;

  @NonNull
  public final ImageView auditedDeliveriesImageView;

  @NonNull
  public final TextView auditedDeliveriesTextView;

  @NonNull
  public final ImageView auditedVehicleSkusImageView;

  @NonNull
  public final TextView auditedVehicleSkusTextView;

  @NonNull
  public final TextView changeVehicleLoadedFlagTextView;

  @NonNull
  public final TextView commentTextView;

  /**
   * The layout must place a LinearLayout, or a subclass, under this id; any other View type fails
   * the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final LinearLayout handCartRequired;

  @NonNull
  public final ImageView sortedByImageView;

  @NonNull
  public final TextView sortingByTextView;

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
   * Takes twenty-one views plus the root; the six views not kept serve only to satisfy the
   * presence checks in bind.
   */
  private VehicleCardBinding(@NonNull CardView rootView, @NonNull TextView addCommentTextView,
      @NonNull ImageView auditedDeliveriesImageView, @NonNull TextView auditedDeliveriesTextView,
      @NonNull ImageView auditedVehicleSkusImageView,
      @NonNull TextView auditedVehicleSkusTextView,
      @NonNull TextView changeVehicleLoadedFlagTextView, @NonNull LinearLayout commentContainer,
      @NonNull ImageView commentImageView, @NonNull TextView commentTextView,
      @NonNull LinearLayout handCartRequired, @NonNull LinearLayout repunchesContainer,
      @NonNull ImageView repunchesImageView, @NonNull TextView repunchesTextView,
      @NonNull ImageView sortedByImageView, @NonNull TextView sortingByTextView,
      @NonNull ImageView vehicleImageView, @NonNull LinearLayout vehicleLoadedFlagContainer,
      @NonNull ImageView vehicleLoadedFlagImageView, @NonNull TextView vehicleLoadedFlagTextView,
      @NonNull TextView vehicleNumberTextView, @NonNull TextView vehicleTypeTextView) {
    this.rootView = rootView;
    this.addCommentTextView = addCommentTextView;
    this.auditedDeliveriesImageView = auditedDeliveriesImageView;
    this.auditedDeliveriesTextView = auditedDeliveriesTextView;
    this.auditedVehicleSkusImageView = auditedVehicleSkusImageView;
    this.auditedVehicleSkusTextView = auditedVehicleSkusTextView;
    this.changeVehicleLoadedFlagTextView = changeVehicleLoadedFlagTextView;
    this.commentTextView = commentTextView;
    this.handCartRequired = handCartRequired;
    this.sortedByImageView = sortedByImageView;
    this.sortingByTextView = sortingByTextView;
    this.vehicleImageView = vehicleImageView;
    this.vehicleLoadedFlagImageView = vehicleLoadedFlagImageView;
    this.vehicleLoadedFlagTextView = vehicleLoadedFlagTextView;
    this.vehicleNumberTextView = vehicleNumberTextView;
    this.vehicleTypeTextView = vehicleTypeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The same CardView that was passed to bind, so every view reached through the fields lies
    // inside this tree.
    return rootView;
  }

  /**
   * Each call searches the tree twenty-one times; keeping the returned binding, rather than
   * calling bind again on the same root, avoids repeating those searches.
   */
  @NonNull
  public static VehicleCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in the order below, so a card lacking both commentImageView and
    // vehicleTypeTextView reports only commentImageView, the eighth lookup.
    missingId: {
      id = R.id.addCommentTextView;
      TextView addCommentTextView = rootView.findViewById(id);
      if (addCommentTextView == null) {
        break missingId;
      }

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

      id = R.id.changeVehicleLoadedFlagTextView;
      TextView changeVehicleLoadedFlagTextView = rootView.findViewById(id);
      if (changeVehicleLoadedFlagTextView == null) {
        break missingId;
      }

      // commentContainer and commentImageView are checked for presence only; of the comment views,
      // only commentTextView becomes a field.
      id = R.id.commentContainer;
      LinearLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.commentImageView;
      ImageView commentImageView = rootView.findViewById(id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.handCartRequired;
      LinearLayout handCartRequired = rootView.findViewById(id);
      if (handCartRequired == null) {
        break missingId;
      }

      // All three repunches views are required by bind, yet none is kept, so the binding exposes
      // nothing for them.
      id = R.id.repunchesContainer;
      LinearLayout repunchesContainer = rootView.findViewById(id);
      if (repunchesContainer == null) {
        break missingId;
      }

      id = R.id.repunchesImageView;
      ImageView repunchesImageView = rootView.findViewById(id);
      if (repunchesImageView == null) {
        break missingId;
      }

      id = R.id.repunchesTextView;
      TextView repunchesTextView = rootView.findViewById(id);
      if (repunchesTextView == null) {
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

      id = R.id.vehicleImageView;
      ImageView vehicleImageView = rootView.findViewById(id);
      if (vehicleImageView == null) {
        break missingId;
      }

      // vehicleLoadedFlagContainer is required but not stored, while the image and text views that
      // follow it are kept as fields.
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

      // The last of the twenty-one lookups; once it passes, the binding is built.
      id = R.id.vehicleTypeTextView;
      TextView vehicleTypeTextView = rootView.findViewById(id);
      if (vehicleTypeTextView == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException for any other root type, after all
      // lookups have already succeeded.
      return new VehicleCardBinding((CardView) rootView, addCommentTextView,
          auditedDeliveriesImageView, auditedDeliveriesTextView, auditedVehicleSkusImageView,
          auditedVehicleSkusTextView, changeVehicleLoadedFlagTextView, commentContainer,
          commentImageView, commentTextView, handCartRequired, repunchesContainer,
          repunchesImageView, repunchesTextView, sortedByImageView, sortingByTextView,
          vehicleImageView, vehicleLoadedFlagContainer, vehicleLoadedFlagImageView,
          vehicleLoadedFlagTextView, vehicleNumberTextView, vehicleTypeTextView);
    }
    // getResourceName gives the failed id's package:type/entry name, which identifies the missing
    // view in the layout more plainly than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never hold a VehicleCardBinding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
