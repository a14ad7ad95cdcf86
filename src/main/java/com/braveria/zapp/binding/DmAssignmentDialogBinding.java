/*
 * Binds the dispatch_dialog_dm_assignment layout, whose top-level element must be a FrameLayout,
 * to an object that exposes nine of its views as final fields. inflate creates the layout detached
 * and hands its root to bind. bind checks sixteen ids in a fixed order, then either builds the
 * binding or throws a NullPointerException with the resource name of the first id it could not
 * find. Seven of the checked views must be present in the layout but are not kept, so removing any
 * of them still makes bind fail.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.CustomTextView;

public final class DmAssignmentDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialAutoCompleteTextView dmSelectionAutoCompleteTextView;

  /**
   * Declared as CustomTextView, so the view with this id must be that class or a subclass; bind
   * assigns findViewById's result directly, and a view of a different class fails there with a
   * ClassCastException.
   */
  @NonNull
  public final CustomTextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final LinearLayout loadReportView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final LinearLayout successView;

  /**
   * Only nine of the sixteen views are stored; handCartRequiredContainer, orContainer,
   * successMessageTextView, titleTextView, unassignButton, warningContainer and warningTextView
   * are dropped after construction.
   */
  private DmAssignmentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton,
      @NonNull MaterialAutoCompleteTextView dmSelectionAutoCompleteTextView,
      @NonNull CustomTextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull LinearLayout handCartRequiredContainer, @NonNull LinearLayout loadReportView,
      @NonNull LinearLayout loadingView, @NonNull LinearLayout mainView,
      @NonNull RelativeLayout orContainer,
      @NonNull MaterialButton saveButton, @NonNull CustomTextView successMessageTextView,
      @NonNull LinearLayout successView, @NonNull TextView titleTextView,
      @NonNull MaterialButton unassignButton, @NonNull LinearLayout warningContainer,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dmSelectionAutoCompleteTextView = dmSelectionAutoCompleteTextView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.loadReportView = loadReportView;
    this.loadingView = loadingView;
    this.saveButton = saveButton;
    this.mainView = mainView;
    this.successView = successView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmAssignmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters while the
    // returned view stays the dialog's own root, which the FrameLayout cast in bind needs.
    View root = inflater.inflate(R.layout.dispatch_dialog_dm_assignment, parent, false);
    // A null parent is fine only when attachToParent is false; otherwise the addView call fails
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DmAssignmentDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dmSelectionAutoCompleteTextView;
      // findViewById searches rootView and all of its descendants, so a view nested at any depth
      // is found.
      MaterialAutoCompleteTextView dmSelectionAutoCompleteTextView = rootView.findViewById(id);
      if (dmSelectionAutoCompleteTextView == null) {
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

      // From here on, several lookups are for views the binding does not expose; they are checked
      // only so that a layout lacking them is rejected.
      id = R.id.handCartRequiredContainer;
      LinearLayout handCartRequiredContainer = rootView.findViewById(id);
      if (handCartRequiredContainer == null) {
        break missingId;
      }

      id = R.id.loadReportView;
      LinearLayout loadReportView = rootView.findViewById(id);
      if (loadReportView == null) {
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

      id = R.id.orContainer;
      RelativeLayout orContainer = rootView.findViewById(id);
      if (orContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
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

      id = R.id.unassignButton;
      MaterialButton unassignButton = rootView.findViewById(id);
      if (unassignButton == null) {
        break missingId;
      }

      id = R.id.warningContainer;
      LinearLayout warningContainer = rootView.findViewById(id);
      if (warningContainer == null) {
        break missingId;
      }

      // Last check: passing it means all sixteen ids resolved.
      id = R.id.warningTextView;
      TextView warningTextView = rootView.findViewById(id);
      if (warningTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws ClassCastException
      // even though every lookup succeeded.
      return new DmAssignmentDialogBinding((FrameLayout) rootView, cancelButton,
          dmSelectionAutoCompleteTextView, failureMessageTextView, failureView,
          handCartRequiredContainer, loadReportView, loadingView, mainView,
          orContainer, saveButton, successMessageTextView, successView, titleTextView,
          unassignButton, warningContainer, warningTextView);
    }
    // getResourceName turns the saved integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
