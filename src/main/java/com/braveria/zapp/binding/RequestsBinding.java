/*
 * Binds the R.layout.activity_requests layout, whose root must be a ConstraintLayout holding
 * contentFrame and networkPrompt. inflate without a parent delegates to the three-argument form,
 * and that form inflates, optionally attaches, and calls bind. bind verifies both ids and keeps
 * networkPrompt in a public field.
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

public final class RequestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout networkPrompt;

  private RequestsBinding(@NonNull ConstraintLayout rootView,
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
  public static RequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent with attaching off, so no layout params come from a parent and
    // addView is never called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_requests, parent, false);
    // A true flag needs a non-null parent, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The two lookups run in this order, so contentFrame is reported when neither id is present.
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

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new RequestsBinding((ConstraintLayout) rootView, contentFrame, networkPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
