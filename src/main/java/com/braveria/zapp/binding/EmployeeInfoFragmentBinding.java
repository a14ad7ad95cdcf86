/*
 * Keeps typed references to the views of the gate_fragment_employee_info layout so a caller
 * reaches each one without its own lookups. inflate builds the tree from that layout, optionally
 * attaches it, and hands it to bind. bind finds thirteen children by ID, throws on the first one
 * absent, then passes them with the root to the private constructor. Ten of those children plus
 * the root become final fields. buttonContainer, content and labelTextView must exist for bind to
 * succeed but are not kept.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.ShimmerImageView;

public final class EmployeeInfoFragmentBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout, so a tree topped by
   * another class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView nameTextView;

  /**
   * The layout element with this ID must be a ShimmerImageView or a subclass, or assigning the
   * findViewById result in bind throws ClassCastException.
   */
  @NonNull
  public final ShimmerImageView profilePictureImageView;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final TextView rolesTextView;

  /**
   * Private, so every instance comes through bind, which has already null-checked each argument;
   * the three views with no field are accepted and dropped.
   */
  private EmployeeInfoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull LinearLayout buttonContainer,
      @NonNull Button closeButton, @NonNull CardView content,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull TextView labelTextView, @NonNull LinearLayout loadingView,
      @NonNull ConstraintLayout mainView, @NonNull TextView nameTextView,
      @NonNull ShimmerImageView profilePictureImageView, @NonNull MaterialButton rejectButton,
      @NonNull TextView rolesTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.closeButton = closeButton;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.nameTextView = nameTextView;
    this.profilePictureImageView = profilePictureImageView;
    this.rejectButton = rejectButton;
    this.rolesTextView = rolesTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this point. It must be non-null whenever
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.gate_fragment_employee_info, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the return value the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose top view is a FrameLayout, including one inflated elsewhere;
   * findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static EmployeeInfoFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      CardView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.failureMessageTextView;
      TextView failureMessageTextView = rootView.findViewById(id);
      if (failureMessageTextView == null) {
        break missingId;
      }

      id = R.id.failureView;
      LinearLayout failureView = rootView.findViewById(id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profilePictureImageView;
      ShimmerImageView profilePictureImageView = rootView.findViewById(id);
      if (profilePictureImageView == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      MaterialButton rejectButton = rootView.findViewById(id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.rolesTextView;
      TextView rolesTextView = rootView.findViewById(id);
      if (rolesTextView == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups pass, so a wrong root class shows up as
      // ClassCastException rather than as a missing view.
      return new EmployeeInfoFragmentBinding((FrameLayout) rootView, acceptButton, buttonContainer,
          closeButton, content, failureMessageTextView, failureView, labelTextView, loadingView,
          mainView, nameTextView, profilePictureImageView, rejectButton, rolesTextView);
    }
    // Reached only through a break, so id holds the first failed ID in lookup order; if only
    // rolesTextView were absent, getResourceName gives a name ending in :id/rolesTextView that is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
