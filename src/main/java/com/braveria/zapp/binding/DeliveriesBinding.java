/*
 * Gives typed access to the views of the R.layout.auditor_fragment_deliveries layout, so callers
 * avoid repeated findViewById calls. inflate builds the view tree and passes its root to bind, and
 * bind can also be called directly on a view inflated elsewhere. bind looks up eleven ids in a
 * fixed order and throws at the first one it cannot find. When all are found, it stores the root
 * and the public views in final fields. After construction the binding only holds references and
 * never searches the tree again.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.R;

public final class DeliveriesBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so the ViewBinding contract hands callers the root
   * already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deliveriesListView;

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
  public final TextView titleTextView;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor assigns fields without checking anything itself.
   */
  private DeliveriesBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView closeButton, @NonNull RecyclerView deliveriesListView,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull FloatingActionButton goToTopButton, @NonNull FrameLayout loadingView,
      @NonNull ConstraintLayout mainView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reloadButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deliveriesListView = deliveriesListView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.reloadButton = reloadButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, the inflater returns the layout's own root rather than
    // parent, while a non-null parent still supplies layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.auditor_fragment_deliveries, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if an id is missing the root stays attached to
    // parent when the exception propagates.
    return bind(root);
  }

  @NonNull
  public static DeliveriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in this order, so when several ids are absent the error names the earliest: a
    // layout missing both appbar and titleTextView reports appbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deliveriesListView;
      RecyclerView deliveriesListView = rootView.findViewById(id);
      if (deliveriesListView == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new DeliveriesBinding((ConstraintLayout) rootView, appbar, closeButton,
          deliveriesListView, failureMessageTextView, failureView, goToTopButton, loadingView,
          mainView, progressBar, reloadButton, titleTextView);
    }
    // getResourceName returns the full package:type/entry name, so a missing closeButton produces
    // a message ending in id/closeButton rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
