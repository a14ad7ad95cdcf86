/*
 * Gives typed access to the views of the receiving_dialog_sku_detail layout, whose root is a
 * FrameLayout. inflate builds the view tree and hands it to bind, which looks up every required
 * view by ID in a fixed sequence and constructs the binding only when all are found; callers that
 * inflate the layout themselves can call bind directly. The first absent view stops the lookup and
 * produces a NullPointerException naming that view's resource. Once built, the binding holds final
 * references, so the views it exposes stay the same objects for the life of the instance.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.braveria.zapp.R;
import com.braveria.zapp.customviews.CustomTextView;
import com.braveria.zapp.customviews.ShimmerImageView;

public final class ReceivingDialogSkuDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final CheckBox grammageCheckBox;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final CheckBox mrpCheckBox;

  @NonNull
  public final CheckBox procurementTierageCheckBox;

  @NonNull
  public final TextInputEditText procurementUnitsInputEditText;

  @NonNull
  public final MaterialButton receivedButton;

  @NonNull
  public final CheckBox sellingTierageCheckBox;

  @NonNull
  public final TextInputEditText sellingUnitsInputEditText;

  @NonNull
  public final ShimmerImageView skuImageView;

  @NonNull
  public final TextView skuNameTextView;

  @NonNull
  public final CustomTextView successMessageTextView;

  @NonNull
  public final LinearLayout successView;

  /**
   * Private so that every instance comes from bind, which passes in only views it has already
   * found to be non-null.
   */
  private ReceivingDialogSkuDetailBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView failureMessageTextView,
      @NonNull LinearLayout failureView, @NonNull CheckBox grammageCheckBox,
      @NonNull LinearLayout loadingView, @NonNull ScrollView mainView,
      @NonNull CheckBox mrpCheckBox, @NonNull CheckBox procurementTierageCheckBox,
      @NonNull TextInputEditText procurementUnitsInputEditText,
      @NonNull TextInputLayout procurementUnitsInputLayout,
      @NonNull MaterialButton receivedButton, @NonNull CheckBox sellingTierageCheckBox,
      @NonNull TextInputEditText sellingUnitsInputEditText,
      @NonNull TextInputLayout sellingUnitsInputLayout, @NonNull ShimmerImageView skuImageView,
      @NonNull TextView skuNameTextView, @NonNull CustomTextView successMessageTextView,
      @NonNull LinearLayout successView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.grammageCheckBox = grammageCheckBox;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.mrpCheckBox = mrpCheckBox;
    this.procurementTierageCheckBox = procurementTierageCheckBox;
    this.procurementUnitsInputEditText = procurementUnitsInputEditText;
    this.receivedButton = receivedButton;
    this.sellingTierageCheckBox = sellingTierageCheckBox;
    this.sellingUnitsInputEditText = sellingUnitsInputEditText;
    this.skuImageView = skuImageView;
    this.skuNameTextView = skuNameTextView;
    this.successMessageTextView = successMessageTextView;
    this.successView = successView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingDialogSkuDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so inflate returns the inflated FrameLayout itself and bind
    // searches under it.
    View root = inflater.inflate(R.layout.receiving_dialog_sku_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingDialogSkuDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed, which the error message below turns into a resource name.
    int id;
    // Each null check breaks out of this labeled block and skips the constructor call; control
    // reaches the return only when every lookup in the block succeeds.
    missingId: {
      id = R.id.cancelButton;
      // The cast fails with ClassCastException, not the missing-view error, if the layout gives
      // this ID to a view of a different class.
      MaterialButton cancelButton = (MaterialButton) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.failureMessageTextView;
      TextView failureMessageTextView = (TextView) rootView.findViewById(id);
      if (failureMessageTextView == null) {
        break missingId;
      }

      id = R.id.failureView;
      LinearLayout failureView = (LinearLayout) rootView.findViewById(id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.grammageCheckBox;
      CheckBox grammageCheckBox = (CheckBox) rootView.findViewById(id);
      if (grammageCheckBox == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = (LinearLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ScrollView mainView = (ScrollView) rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.mrpCheckBox;
      CheckBox mrpCheckBox = (CheckBox) rootView.findViewById(id);
      if (mrpCheckBox == null) {
        break missingId;
      }

      id = R.id.procurementTierageCheckBox;
      CheckBox procurementTierageCheckBox = (CheckBox) rootView.findViewById(id);
      if (procurementTierageCheckBox == null) {
        break missingId;
      }

      id = R.id.procurementUnitsInputEditText;
      TextInputEditText procurementUnitsInputEditText = (TextInputEditText) rootView.findViewById(id);
      if (procurementUnitsInputEditText == null) {
        break missingId;
      }

      // The input layouts are looked up and null-checked like the other views, so the layout must
      // contain them for bind to succeed.
      id = R.id.procurementUnitsInputLayout;
      TextInputLayout procurementUnitsInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (procurementUnitsInputLayout == null) {
        break missingId;
      }

      id = R.id.receivedButton;
      MaterialButton receivedButton = (MaterialButton) rootView.findViewById(id);
      if (receivedButton == null) {
        break missingId;
      }

      id = R.id.sellingTierageCheckBox;
      CheckBox sellingTierageCheckBox = (CheckBox) rootView.findViewById(id);
      if (sellingTierageCheckBox == null) {
        break missingId;
      }

      id = R.id.sellingUnitsInputEditText;
      TextInputEditText sellingUnitsInputEditText = (TextInputEditText) rootView.findViewById(id);
      if (sellingUnitsInputEditText == null) {
        break missingId;
      }

      id = R.id.sellingUnitsInputLayout;
      TextInputLayout sellingUnitsInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (sellingUnitsInputLayout == null) {
        break missingId;
      }

      id = R.id.skuImageView;
      ShimmerImageView skuImageView = (ShimmerImageView) rootView.findViewById(id);
      if (skuImageView == null) {
        break missingId;
      }

      id = R.id.skuNameTextView;
      TextView skuNameTextView = (TextView) rootView.findViewById(id);
      if (skuNameTextView == null) {
        break missingId;
      }

      id = R.id.successMessageTextView;
      CustomTextView successMessageTextView = (CustomTextView) rootView.findViewById(id);
      if (successMessageTextView == null) {
        break missingId;
      }

      id = R.id.successView;
      LinearLayout successView = (LinearLayout) rootView.findViewById(id);
      if (successView == null) {
        break missingId;
      }

      // Casting rootView requires the passed root to be a FrameLayout; binding a view tree whose
      // root is, for example, a LinearLayout throws ClassCastException here even after every child
      // lookup has passed.
      return new ReceivingDialogSkuDetailBinding((FrameLayout) rootView, cancelButton,
          failureMessageTextView, failureView, grammageCheckBox, loadingView, mainView, mrpCheckBox,
          procurementTierageCheckBox, procurementUnitsInputEditText, procurementUnitsInputLayout,
          receivedButton, sellingTierageCheckBox, sellingUnitsInputEditText, sellingUnitsInputLayout,
          skuImageView, skuNameTextView, successMessageTextView, successView);
    }
    // getResourceName returns the full package:type/entry form, so if the cancel button is missing
    // the message ends with that button's qualified ID; an ID unknown to the resources makes this
    // call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
