/*
 * Binds the R.layout.activity_gate layout, whose root must be a ConstraintLayout containing
 * contentFrame and networkPrompt. The one-argument inflate delegates with no parent, the
 * three-argument inflate creates the tree and calls bind, and bind checks both ids before exposing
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

public final class GateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout networkPrompt;

  private GateBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView contentFrame,
      @NonNull RelativeLayout networkPrompt) {
    this.rootView = rootView;
    this.networkPrompt = networkPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from any parent, and the
    // addView branch is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gate, parent, false);
    // A true flag with a null parent fails at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // contentFrame is checked first, so if both ids are absent the error names contentFrame.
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

      return new GateBinding((ConstraintLayout) rootView, contentFrame, networkPrompt);
    }
    // Converts the failing id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
