/*
 * Holds direct references to the views of the dispatch_fragment_homepage layout so callers can
 * reach them without searching the tree each time. inflate builds the layout and passes its root
 * to bind. bind looks up each required id under that root in a fixed order, then either returns a
 * binding with every field set or throws a NullPointerException naming the first id it could not
 * find. Fields are final and assigned once in the private constructor, so a binding always refers
 * to the tree it was bound to.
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
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.R;

public final class DispatchHomepageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind fixes its type, so the layout's top-level element must
   * be a ConstraintLayout.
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
  public final SearchView searchView;

  /**
   * appbar, progressBar and reloadButton arrive here but are not kept, so after construction they
   * can only be reached by searching from getRoot.
   */
  private DispatchHomepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView failureMessageTextView,
      @NonNull LinearLayout failureView, @NonNull FloatingActionButton goToTopButton,
      @NonNull RecyclerView loadReportsListView, @NonNull FrameLayout loadingView,
      @NonNull ConstraintLayout mainView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reloadButton, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.failureMessageTextView = failureMessageTextView;
    this.failureView = failureView;
    this.goToTopButton = goToTopButton;
    this.loadReportsListView = loadReportsListView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater would otherwise return the parent rather than
    // the new root, and bind would then search and cast the parent; the parent is still used to
    // build the root's layout parameters.
    View root = inflater.inflate(R.layout.dispatch_fragment_homepage, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view still throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DispatchHomepageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides what is reported: with both progressBar and searchView absent,
    // only progressBar appears in the message.
    missingId: {
      // appbar is looked up only to require that it exists in the layout.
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

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new DispatchHomepageBinding((ConstraintLayout) rootView, appbar, failureMessageTextView,
          failureView, goToTopButton, loadReportsListView, loadingView, mainView, progressBar,
          reloadButton, searchView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, which identifies
    // the view more plainly than the number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means inflate and bind never hand out a binding
    // with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
