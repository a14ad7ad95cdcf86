/*
 * Binds the R.layout.activity_receiving layout, whose root must be a ConstraintLayout holding
 * contentFrame and networkPrompt. The short inflate forwards with a null parent and no attaching.
 * The long inflate creates the tree and calls bind, which checks both ids and exposes
 * networkPrompt.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class ReceivingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout networkPrompt;

  private ReceivingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView contentFrame, @NonNull RelativeLayout networkPrompt) {
    this.rootView = rootView;
    this.networkPrompt = networkPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and the attach branch is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_receiving, parent, false);
    // If this flag is true, parent must be non-null, or addView throws before binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // contentFrame is looked up before networkPrompt, so when both are missing the message names
    // contentFrame.
    missingId: {
      id = R.id.contentFrame;
      FragmentContainerView contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.networkPrompt;
      RelativeLayout networkPrompt = rootView.findViewById(id);
      if (networkPrompt == null) {
        break missingId;
      }

      return new ReceivingBinding((ConstraintLayout) rootView, contentFrame, networkPrompt);
    }
    // The numeric id is resolved to its full resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
