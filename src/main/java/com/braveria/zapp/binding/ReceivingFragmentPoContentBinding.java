/*
 * Gives typed access to the views of the receiving_fragment_po_content layout, rooted at a
 * ConstraintLayout, with the same view set as the homepage binding except for poContentListView
 * and an added titleTextView. inflate creates the tree and passes its root to bind; bind looks up
 * the required IDs one at a time in a fixed order and constructs the binding only when every
 * lookup succeeds. The first absent ID stops the sequence and raises a NullPointerException
 * carrying that view's resource name, so calling code never receives a binding with a null field.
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

public final class ReceivingFragmentPoContentBinding implements ViewBinding {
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
  public final RecyclerView poContentListView;

  @NonNull
  public final MaterialButton reloadButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so that every instance comes from bind, which passes in only views it has already
   * found to be non-null.
   */
  private ReceivingFragmentPoContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView failureMessageTextView,
      @NonNull LinearLayout failureView, @NonNull FloatingActionButton goToTopButton,
      @NonNull FrameLayout loadingView, @NonNull ConstraintLayout mainView,
      @NonNull RecyclerView poContentListView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reloadButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.poContentListView = poContentListView;
    this.reloadButton = reloadButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingFragmentPoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout-param resolution while attachToRoot stays false, so inflate
    // returns the inflated ConstraintLayout rather than parent, and bind searches under that view.
    View root = inflater.inflate(R.layout.receiving_fragment_po_content, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingFragmentPoContentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.appbar;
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

      // Lookup order decides which ID is reported when several are missing: if both
      // poContentListView and titleTextView were absent, the message would name poContentListView,
      // because its check runs first.
      id = R.id.poContentListView;
      RecyclerView poContentListView = (RecyclerView) rootView.findViewById(id);
      if (poContentListView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      MaterialButton reloadButton = (MaterialButton) rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root class throws
      // ClassCastException here even though every child was found.
      return new ReceivingFragmentPoContentBinding((ConstraintLayout) rootView, appbar,
          failureMessageTextView, failureView, goToTopButton, loadingView, mainView, poContentListView,
          progressBar, reloadButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
