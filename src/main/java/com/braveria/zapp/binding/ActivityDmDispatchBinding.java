/*
 * Wraps the activity_dm_dispatch layout and exposes its root ConstraintLayout and the
 * networkPrompt RelativeLayout. The inflate overloads inflate the layout, optionally attach it,
 * and pass it to bind. bind requires both the contentFrame and networkPrompt children, and throws
 * NullPointerException naming the first id it cannot find. The root is cast to ConstraintLayout,
 * so the layout must use one as its root.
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

public final class ActivityDmDispatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout networkPrompt;

  private ActivityDmDispatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView contentFrame, @NonNull ConstraintLayout rootLayout,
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
  public static ActivityDmDispatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmDispatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so parent must be non-null whenever it is
    // true.
    View root = inflater.inflate(R.layout.activity_dm_dispatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmDispatchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.contentFrame;
      FragmentContainerView contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // rootLayout is the root view itself, cast rather than looked up, so it needs no null check.
      // The cast throws ClassCastException if the root is another type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.networkPrompt;
      RelativeLayout networkPrompt = rootView.findViewById(id);
      if (networkPrompt == null) {
        break missingId;
      }

      return new ActivityDmDispatchBinding((ConstraintLayout) rootView, contentFrame, rootLayout,
          networkPrompt);
    }
    // This is reached only through a break, with id still holding the last id tried.
    // getResourceName turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
