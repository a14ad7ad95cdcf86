/*
 * Keeps typed references to the views of the gate_fragment_employee_validation layout. inflate
 * builds the tree from that layout, optionally attaches it, and passes it to bind. bind finds
 * eight children by ID, throws on the first one absent, and hands them with the root to the
 * private constructor. All eight found children are kept as final fields, so every view bind
 * insists on is reachable afterwards.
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
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

/**
 * Instances are built only through inflate or bind and never change afterwards.
 */
public final class EmployeeValidationFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final TextView fullNameTextView;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Declared as LinearLayout here; a layout whose mainView is another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView nameTextView;

  private EmployeeValidationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button acceptButton, @NonNull Button closeButton,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull TextView fullNameTextView, @NonNull LinearLayout loadingView,
      @NonNull LinearLayout mainView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.closeButton = closeButton;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.fullNameTextView = fullNameTextView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeValidationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null whenever attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.gate_fragment_employee_validation, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps the return value the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeValidationFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    // Reaching the return below means all eight lookups succeeded; any break skips it with id
    // still set to the failed ID.
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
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

      id = R.id.fullNameTextView;
      TextView fullNameTextView = rootView.findViewById(id);
      if (fullNameTextView == null) {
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

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast runs only after every lookup has passed.
      return new EmployeeValidationFragmentBinding((FrameLayout) rootView, acceptButton,
          closeButton, failureMessageTextView, failureView, fullNameTextView, loadingView, mainView,
          nameTextView);
    }
    // With the first seven views present but nameTextView absent, id holds R.id.nameTextView and
    // the message ends with a resource name ending in :id/nameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
