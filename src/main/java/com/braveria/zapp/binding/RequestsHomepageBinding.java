/*
 * Gives typed access to the views of the R.layout.requests_fragment_homepage layout. inflate
 * creates the tree unattached, adds it to parent on request, and then calls bind. bind searches
 * for nine ids in a fixed order and throws at the first absent one. When all are found, it stores
 * the root and the exposed views in final fields that never change afterwards.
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

public final class RequestsHomepageBinding implements ViewBinding {
  /**
   * Private root, returned typed as ConstraintLayout through getRoot as ViewBinding requires.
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
  public final FrameLayout loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final MaterialButton reloadButton;

  @NonNull
  public final RecyclerView requestsListView;

  /**
   * Private, so every instance has passed bind's checks; the constructor copies references without
   * checking them again.
   */
  private RequestsHomepageBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull FloatingActionButton goToTopButton, @NonNull FrameLayout loadingView,
      @NonNull ConstraintLayout mainView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reloadButton, @NonNull RecyclerView requestsListView) {
    this.rootView = rootView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.reloadButton = reloadButton;
    this.requestsListView = requestsListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestsHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, while a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.requests_fragment_homepage, parent, false);
    // Passing true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so a missing id leaves the root already added to parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static RequestsHomepageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The first id in this sequence that cannot be found is the one named: with both failureView
    // and requestsListView absent, failureView is reported.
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

      id = R.id.requestsListView;
      RecyclerView requestsListView = rootView.findViewById(id);
      if (requestsListView == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RequestsHomepageBinding((ConstraintLayout) rootView, appbar, failureMessageTextView,
          failureView, goToTopButton, loadingView, mainView, progressBar, reloadButton,
          requestsListView);
    }
    // The id is resolved to its package:type/entry name, for example one ending in
    // id/requestsListView, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
