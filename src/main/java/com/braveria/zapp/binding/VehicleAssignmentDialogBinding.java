/*
 * Binds the dispatch_dialog_vehicle_assignment layout, rooted in a FrameLayout, to an object
 * exposing fifteen of its views as final fields. inflate builds the layout without attaching it,
 * optionally adds it to the parent, and hands the root to bind. bind resolves seventeen ids in
 * order and throws a NullPointerException naming the first one it cannot find, so a binding is
 * only ever created with every field set. illustrationImageView and successMessageTextView must
 * exist in the layout but are not kept after construction.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.CustomTextView;

public final class VehicleAssignmentDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton additionalFleetButton;

  @NonNull
  public final TextView additionalFleetTextView;

  @NonNull
  public final TextInputEditText additionalVehicleEditText;

  @NonNull
  public final TextInputLayout additionalVehicleInputLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final MaterialButton regularFleetButton;

  @NonNull
  public final TextView regularFleetTextView;

  @NonNull
  public final MaterialAutoCompleteTextView regularVehicleSelectionView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final LinearLayout successView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Receives all seventeen views plus the root but stores only fifteen; illustrationImageView and
   * successMessageTextView are discarded.
   */
  private VehicleAssignmentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton additionalFleetButton, @NonNull TextView additionalFleetTextView,
      @NonNull TextInputEditText additionalVehicleEditText,
      @NonNull TextInputLayout additionalVehicleInputLayout, @NonNull MaterialButton cancelButton,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull ImageView illustrationImageView,
      @NonNull LinearLayout loadingView, @NonNull LinearLayout mainView,
      @NonNull MaterialButton regularFleetButton,
      @NonNull TextView regularFleetTextView,
      @NonNull MaterialAutoCompleteTextView regularVehicleSelectionView,
      @NonNull MaterialButton saveButton, @NonNull CustomTextView successMessageTextView,
      @NonNull LinearLayout successView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.additionalFleetButton = additionalFleetButton;
    this.additionalFleetTextView = additionalFleetTextView;
    this.additionalVehicleEditText = additionalVehicleEditText;
    this.additionalVehicleInputLayout = additionalVehicleInputLayout;
    this.cancelButton = cancelButton;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.regularFleetButton = regularFleetButton;
    this.regularFleetTextView = regularFleetTextView;
    this.regularVehicleSelectionView = regularVehicleSelectionView;
    this.saveButton = saveButton;
    this.successView = successView;
    // rootView and the fifteen view fields are all assigned here and never reassigned, since every
    // field is final.
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleAssignmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent, and bind
    // would then search and cast the wrong view; the parent is still used to build the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.dispatch_dialog_vehicle_assignment, parent, false);
    // Requires a non-null parent; with attachToParent false a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot is this same inflated view, whether or not it was added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static VehicleAssignmentDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If only saveButton is absent, thirteen lookups succeed before the break, the message names
    // saveButton, and the last three ids are never searched.
    missingId: {
      id = R.id.additionalFleetButton;
      MaterialButton additionalFleetButton = rootView.findViewById(id);
      if (additionalFleetButton == null) {
        break missingId;
      }

      id = R.id.additionalFleetTextView;
      TextView additionalFleetTextView = rootView.findViewById(id);
      if (additionalFleetTextView == null) {
        break missingId;
      }

      // This lookup and the next both start from the root; findViewById searches the whole
      // subtree, so the edit text is found even when it is nested inside its input layout.
      id = R.id.additionalVehicleEditText;
      TextInputEditText additionalVehicleEditText = rootView.findViewById(id);
      if (additionalVehicleEditText == null) {
        break missingId;
      }

      id = R.id.additionalVehicleInputLayout;
      TextInputLayout additionalVehicleInputLayout = rootView.findViewById(id);
      if (additionalVehicleInputLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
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

      // illustrationImageView is required here only so that bind fails when the layout lacks it;
      // no field keeps it.
      id = R.id.illustrationImageView;
      ImageView illustrationImageView = rootView.findViewById(id);
      if (illustrationImageView == null) {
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

      id = R.id.regularFleetButton;
      MaterialButton regularFleetButton = rootView.findViewById(id);
      if (regularFleetButton == null) {
        break missingId;
      }

      id = R.id.regularFleetTextView;
      TextView regularFleetTextView = rootView.findViewById(id);
      if (regularFleetTextView == null) {
        break missingId;
      }

      id = R.id.regularVehicleSelectionView;
      MaterialAutoCompleteTextView regularVehicleSelectionView = rootView.findViewById(id);
      if (regularVehicleSelectionView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // successMessageTextView must be a CustomTextView; a view of another class under this id
      // throws ClassCastException at this assignment rather than a NullPointerException.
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

      // Reached only once all seventeen lookups succeed; the cast then requires the root to be a
      // FrameLayout.
      return new VehicleAssignmentDialogBinding((FrameLayout) rootView, additionalFleetButton,
          additionalFleetTextView, additionalVehicleEditText, additionalVehicleInputLayout,
          cancelButton, failureMessageTextView, failureView, illustrationImageView,
          loadingView, mainView, regularFleetButton, regularFleetTextView,
          regularVehicleSelectionView, saveButton, successMessageTextView, successView,
          titleTextView);
    }
    // The id saved before the break is turned into its full package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException with that name rather than a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
