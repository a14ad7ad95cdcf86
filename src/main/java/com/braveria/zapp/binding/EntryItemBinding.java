/*
 * Holds typed references to the children of a card item view so code filling the item can set each
 * one directly. Only bind is provided, so the caller inflates the item layout itself and passes
 * its root. bind finds seventeen children by ID, throws on the first one absent, casts the root to
 * CardView and hands everything to the private constructor. Sixteen of those children plus the
 * root become final fields; dmNameContainer must exist for bind to succeed but is not kept. A
 * binding is tied to one root and never changes, so each item view needs its own binding.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class EntryItemBinding implements ViewBinding {
  /**
   * Top view of the item; bind casts the view it receives to CardView, so a root of another class
   * throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The layout element with this ID must be a RelativeLayout or a subclass for bind to assign it
   * without a ClassCastException.
   */
  @NonNull
  public final RelativeLayout clickableContainer;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView deliveryCountTextView;

  @NonNull
  public final ImageView dmImageView;

  @NonNull
  public final TextView dmNameTextView;

  @NonNull
  public final LinearLayout freshDeliveryCountContainer;

  @NonNull
  public final TextView freshDeliveryCountTextView;

  @NonNull
  public final TextView labelTextView;

  /**
   * A nested CardView distinct from the root; the root's findViewById still reaches it because the
   * search covers all descendants.
   */
  @NonNull
  public final CardView serialContainer;

  @NonNull
  public final TextView timeEstimateTextView;

  @NonNull
  public final CardView vehicleNumberContainer;

  @NonNull
  public final ImageView vehicleNumberImageView;

  @NonNull
  public final TextView vehicleNumberLabelTextView;

  @NonNull
  public final TextView vehicleNumberTextView;

  @NonNull
  public final ImageView vehicleTypeImageView;

  @NonNull
  public final TextView vehicleTypeTextView;

  /**
   * Private, so every instance comes through bind, which has null-checked each argument;
   * dmNameContainer arrives here but is dropped.
   */
  private EntryItemBinding(@NonNull CardView rootView, @NonNull RelativeLayout clickableContainer,
      @NonNull TextView commentTextView, @NonNull TextView deliveryCountTextView,
      @NonNull ImageView dmImageView, @NonNull LinearLayout dmNameContainer,
      @NonNull TextView dmNameTextView, @NonNull LinearLayout freshDeliveryCountContainer,
      @NonNull TextView freshDeliveryCountTextView, @NonNull TextView labelTextView,
      @NonNull CardView serialContainer, @NonNull TextView timeEstimateTextView,
      @NonNull CardView vehicleNumberContainer, @NonNull ImageView vehicleNumberImageView,
      @NonNull TextView vehicleNumberLabelTextView, @NonNull TextView vehicleNumberTextView,
      @NonNull ImageView vehicleTypeImageView, @NonNull TextView vehicleTypeTextView) {
    this.rootView = rootView;
    this.clickableContainer = clickableContainer;
    this.commentTextView = commentTextView;
    this.deliveryCountTextView = deliveryCountTextView;
    this.dmImageView = dmImageView;
    this.dmNameTextView = dmNameTextView;
    this.freshDeliveryCountContainer = freshDeliveryCountContainer;
    this.freshDeliveryCountTextView = freshDeliveryCountTextView;
    this.labelTextView = labelTextView;
    this.serialContainer = serialContainer;
    this.timeEstimateTextView = timeEstimateTextView;
    this.vehicleNumberContainer = vehicleNumberContainer;
    this.vehicleNumberImageView = vehicleNumberImageView;
    this.vehicleNumberLabelTextView = vehicleNumberLabelTextView;
    this.vehicleNumberTextView = vehicleNumberTextView;
    this.vehicleTypeImageView = vehicleTypeImageView;
    this.vehicleTypeTextView = vehicleTypeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Works on any tree whose top view is a CardView; findViewById searches rootView and all
   * descendants, and where an ID appears twice the first match in traversal order is taken.
   */
  @NonNull
  public static EntryItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still names the
    // view that failed.
    missingId: {
      id = R.id.clickableContainer;
      RelativeLayout clickableContainer = rootView.findViewById(id);
      if (clickableContainer == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.deliveryCountTextView;
      TextView deliveryCountTextView = rootView.findViewById(id);
      if (deliveryCountTextView == null) {
        break missingId;
      }

      id = R.id.dmImageView;
      ImageView dmImageView = rootView.findViewById(id);
      if (dmImageView == null) {
        break missingId;
      }

      // Required like the rest: an item layout without dmNameContainer makes bind throw even
      // though no field keeps it.
      id = R.id.dmNameContainer;
      LinearLayout dmNameContainer = rootView.findViewById(id);
      if (dmNameContainer == null) {
        break missingId;
      }

      id = R.id.dmNameTextView;
      TextView dmNameTextView = rootView.findViewById(id);
      if (dmNameTextView == null) {
        break missingId;
      }

      id = R.id.freshDeliveryCountContainer;
      LinearLayout freshDeliveryCountContainer = rootView.findViewById(id);
      if (freshDeliveryCountContainer == null) {
        break missingId;
      }

      id = R.id.freshDeliveryCountTextView;
      TextView freshDeliveryCountTextView = rootView.findViewById(id);
      if (freshDeliveryCountTextView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.serialContainer;
      CardView serialContainer = rootView.findViewById(id);
      if (serialContainer == null) {
        break missingId;
      }

      id = R.id.timeEstimateTextView;
      TextView timeEstimateTextView = rootView.findViewById(id);
      if (timeEstimateTextView == null) {
        break missingId;
      }

      id = R.id.vehicleNumberContainer;
      CardView vehicleNumberContainer = rootView.findViewById(id);
      if (vehicleNumberContainer == null) {
        break missingId;
      }

      id = R.id.vehicleNumberImageView;
      ImageView vehicleNumberImageView = rootView.findViewById(id);
      if (vehicleNumberImageView == null) {
        break missingId;
      }

      id = R.id.vehicleNumberLabelTextView;
      TextView vehicleNumberLabelTextView = rootView.findViewById(id);
      if (vehicleNumberLabelTextView == null) {
        break missingId;
      }

      id = R.id.vehicleNumberTextView;
      TextView vehicleNumberTextView = rootView.findViewById(id);
      if (vehicleNumberTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTypeImageView;
      ImageView vehicleTypeImageView = rootView.findViewById(id);
      if (vehicleTypeImageView == null) {
        break missingId;
      }

      id = R.id.vehicleTypeTextView;
      TextView vehicleTypeTextView = rootView.findViewById(id);
      if (vehicleTypeTextView == null) {
        break missingId;
      }

      // The cast runs only after all seventeen lookups pass, so a wrong root class is reported as
      // ClassCastException rather than as a missing view.
      return new EntryItemBinding((CardView) rootView, clickableContainer, commentTextView,
          deliveryCountTextView, dmImageView, dmNameContainer, dmNameTextView,
          freshDeliveryCountContainer, freshDeliveryCountTextView, labelTextView, serialContainer,
          timeEstimateTextView, vehicleNumberContainer, vehicleNumberImageView,
          vehicleNumberLabelTextView, vehicleNumberTextView, vehicleTypeImageView,
          vehicleTypeTextView);
    }
    // If only vehicleTypeTextView is absent, id is R.id.vehicleTypeTextView. getResourceName then
    // gives a name ending in :id/vehicleTypeTextView, and the message reads "Missing required view
    // with ID: " followed by it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
