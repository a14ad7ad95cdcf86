/*
 * Wraps the activity_auditor layout so callers get its root ConstraintLayout and the networkPrompt
 * RelativeLayout as typed fields. Both inflate overloads end in bind, which looks up each required
 * child by id and builds the instance only when all of them are found. If one is missing, bind
 * throws with the resource name of the first id that failed. The layout root has to be a
 * ConstraintLayout, because bind casts it.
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

public final class ActivityAuditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout networkPrompt;

  private ActivityAuditorBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityAuditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets bind check the children before the view joins the
    // parent, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_auditor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuditorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // contentFrame is checked before networkPrompt, so a layout missing both reports contentFrame.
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

      return new ActivityAuditorBinding((ConstraintLayout) rootView, contentFrame, networkPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
