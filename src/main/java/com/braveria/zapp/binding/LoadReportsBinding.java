/*
 * Gives typed access to the views of the R.layout.auditor_fragment_load_reports layout. inflate
 * builds the tree without attaching it, optionally adds it to parent, and hands the root to bind.
 * bind looks up nine ids in a fixed order and throws at the first one missing. When all are found,
 * it casts the root to ConstraintLayout and keeps the exposed views in final fields. The binding
 * never searches the tree again after it is built.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.R;

public final class LoadReportsBinding implements ViewBinding {
  /**
   * Private, and returned typed as ConstraintLayout through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView failureMessageTextView;

  @NonNull
  public final LinearLayout failureView;

  @NonNull
  public final FloatingActionButton goToTopButton;

  @NonNull
  public final RecyclerView loadReportsListView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final MaterialButton reloadButton;

  /**
   * Private, so instances exist only after bind has confirmed every view is present; the
   * constructor assigns without further checks.
   */
  private LoadReportsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull FloatingActionButton goToTopButton, @NonNull RecyclerView loadReportsListView,
      @NonNull FrameLayout loadingView, @NonNull ConstraintLayout mainView,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton reloadButton) {
    this.rootView = rootView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadReportsListView = loadReportsListView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not parent; a non-null
    // parent still provides layout params for it.
    View root = inflater.inflate(R.layout.auditor_fragment_load_reports, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because attaching happens first, a missing id throws while the root is already a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static LoadReportsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The ids are tried in this sequence, and the first missing one is the one reported: if appbar
    // and reloadButton are both absent, the message names appbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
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

      id = R.id.goToTopButton;
      FloatingActionButton goToTopButton = rootView.findViewById(id);
      if (goToTopButton == null) {
        break missingId;
      }

      id = R.id.loadReportsListView;
      RecyclerView loadReportsListView = rootView.findViewById(id);
      if (loadReportsListView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      MaterialButton reloadButton = rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every lookup succeeded.
      return new LoadReportsBinding((ConstraintLayout) rootView, appbar, failureMessageTextView,
          failureView, goToTopButton, loadReportsListView, loadingView, mainView, progressBar,
          reloadButton);
    }
    // getResourceName turns the stored id into a readable package:type/entry name, such as one
    // ending in id/progressBar, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
