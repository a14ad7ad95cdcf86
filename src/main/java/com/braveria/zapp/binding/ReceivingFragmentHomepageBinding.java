/*
 * Gives typed access to the views of the receiving_fragment_homepage layout, rooted at a
 * ConstraintLayout. inflate produces the view tree and passes it to bind, which resolves each
 * required ID in sequence, from appbar through reloadButton, and builds the binding only after
 * every lookup returns a view. A missing view ends the sequence with a NullPointerException naming
 * that view, so a layout edit that removes or renames one of these IDs surfaces on the first bind
 * rather than later as a null field.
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

public final class ReceivingFragmentHomepageBinding implements ViewBinding {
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
  public final RecyclerView receivingsListView;

  @NonNull
  public final MaterialButton reloadButton;

  /**
   * Private, so instances come only from bind, whose lookups guarantee every argument is non-null
   * before this runs.
   */
  private ReceivingFragmentHomepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView failureMessageTextView,
      @NonNull LinearLayout failureView, @NonNull FloatingActionButton goToTopButton,
      @NonNull FrameLayout loadingView, @NonNull ConstraintLayout mainView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView receivingsListView,
      @NonNull MaterialButton reloadButton) {
    this.rootView = rootView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.receivingsListView = receivingsListView;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingFragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout-param resolution while attachToRoot stays false, so inflate
    // returns the inflated ConstraintLayout rather than parent, and bind looks up IDs under that
    // view.
    View root = inflater.inflate(R.layout.receiving_fragment_homepage, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingFragmentHomepageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.appbar;
      // The app bar and progress bar are checked just like the exposed views, so bind also fails
      // if either is absent from the layout.
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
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

      id = R.id.goToTopButton;
      FloatingActionButton goToTopButton = (FloatingActionButton) rootView.findViewById(id);
      if (goToTopButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = (FrameLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = (ConstraintLayout) rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.receivingsListView;
      RecyclerView receivingsListView = (RecyclerView) rootView.findViewById(id);
      if (receivingsListView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      MaterialButton reloadButton = (MaterialButton) rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root class throws
      // ClassCastException here even though every child was found.
      return new ReceivingFragmentHomepageBinding((ConstraintLayout) rootView, appbar,
          failureMessageTextView, failureView, goToTopButton, loadingView, mainView, progressBar,
          receivingsListView, reloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
