/*
 * Keeps typed references to the views of the entry_fragment_generate_qr layout. inflate builds the
 * tree from that layout, optionally attaches it, and passes it to bind. bind finds ten children by
 * ID, throws on the first one absent, and hands them with the root to the private constructor.
 * Only five of the ten become fields. appbar, failureLabelTextView, labelTextView, progressBar and
 * qrContainer must exist for bind to succeed but are not kept.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.braveria.zapp.R;

public final class GenerateQrFragmentBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout failureView;

  /**
   * A FrameLayout here, unlike the LinearLayout failureView and mainView; the layout must match
   * each declared class or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final MaterialButton reloadButton;

  /**
   * Private, so every instance comes through bind, which has null-checked each argument; five of
   * them are accepted and dropped.
   */
  private GenerateQrFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView failureLabelTextView,
      @NonNull LinearLayout failureView, @NonNull TextView labelTextView,
      @NonNull FrameLayout loadingView, @NonNull LinearLayout mainView,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView qrContainer,
      @NonNull ImageView qrImageView, @NonNull MaterialButton reloadButton) {
    this.rootView = rootView;
    this.failureView = failureView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.qrImageView = qrImageView;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenerateQrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null whenever attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.entry_fragment_generate_qr, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the return value the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose top view is a ConstraintLayout; findViewById searches rootView and all
   * its descendants.
   */
  @NonNull
  public static GenerateQrFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.failureLabelTextView;
      TextView failureLabelTextView = rootView.findViewById(id);
      if (failureLabelTextView == null) {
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
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrContainer;
      MaterialCardView qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = rootView.findViewById(id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      MaterialButton reloadButton = rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      return new GenerateQrFragmentBinding((ConstraintLayout) rootView, appbar, failureLabelTextView,
          failureView, labelTextView, loadingView, mainView, progressBar, qrContainer, qrImageView,
          reloadButton);
    }
    // If appbar is the first absent view, id is R.id.appbar and the message ends with a resource
    // name ending in :id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
