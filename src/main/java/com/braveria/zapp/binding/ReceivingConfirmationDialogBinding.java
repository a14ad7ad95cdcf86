/*
 * Keeps typed references to the views of the receiving_dialog_confirmation layout. inflate builds
 * the tree from that layout, optionally attaches it, and passes it to bind. bind finds ten
 * children by ID, throws on the first one absent, and hands them with the root to the private
 * constructor. All ten found children become final fields alongside the root, so every view bind
 * insists on is reachable afterwards.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.CustomTextView;

/**
 * Built only through inflate or bind and unchanged afterwards; getRoot returns the same
 * FrameLayout every time.
 */
public final class ReceivingConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * The layout element with this ID must be a CustomTextView or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomTextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Same type rule as failureMessageTextView: the layout must declare a CustomTextView or a
   * subclass for this ID.
   */
  @NonNull
  public final CustomTextView successMessageTextView;

  @NonNull
  public final LinearLayout successView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so every instance comes through bind, which has null-checked each argument before
   * calling it.
   */
  private ReceivingConfirmationDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull TextView descriptionTextView, @NonNull CustomTextView failureMessageTextView,
      @NonNull LinearLayout failureView, @NonNull LinearLayout loadingView,
      @NonNull LinearLayout mainView, @NonNull CustomTextView successMessageTextView,
      @NonNull LinearLayout successView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.descriptionTextView = descriptionTextView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.successMessageTextView = successMessageTextView;
    this.successView = successView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null whenever attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.receiving_dialog_confirmation, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the return value the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose top view is a FrameLayout, such as one inflated elsewhere; findViewById
   * searches rootView and all its descendants.
   */
  @NonNull
  public static ReceivingConfirmationDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.failureMessageTextView;
      CustomTextView failureMessageTextView = rootView.findViewById(id);
      if (failureMessageTextView == null) {
        break missingId;
      }

      id = R.id.failureView;
      LinearLayout failureView = rootView.findViewById(id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.successMessageTextView;
      CustomTextView successMessageTextView = rootView.findViewById(id);
      if (successMessageTextView == null) {
        break missingId;
      }

      id = R.id.successView;
      LinearLayout successView = rootView.findViewById(id);
      if (successView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups pass, so a wrong root class throws
      // ClassCastException rather than the missing-view error.
      return new ReceivingConfirmationDialogBinding((FrameLayout) rootView, cancelButton,
          confirmButton, descriptionTextView, failureMessageTextView, failureView, loadingView,
          mainView, successMessageTextView, successView, titleTextView);
    }
    // If successView is the first absent view, id is R.id.successView and the message reads
    // "Missing required view with ID: " followed by a resource name ending in :id/successView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
