/*
 * Keeps typed references to the views of the gate_fragment_history layout. inflate builds the tree
 * from that layout, optionally attaches it, and passes it to bind. bind finds ten children by ID,
 * throws on the first one absent, and hands them with the root to the private constructor. Only
 * entriesListView, mainView, progressBar and scanButton become fields; the other six must exist
 * for bind to succeed but are not kept.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.braveria.zapp.R;

public final class HistoryFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the bound view by bind; mainView below is a separate
   * ConstraintLayout inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView entriesListView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as CardView, so the layout element with this ID must be a CardView or a subclass for
   * bind to assign it.
   */
  @NonNull
  public final CardView scanButton;

  /**
   * Private, so every instance comes through bind, which has null-checked each argument; six of
   * them are accepted and dropped.
   */
  private HistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView entriesListView,
      @NonNull TextView failureMessageTextView, @NonNull LinearLayout failureView,
      @NonNull TextView labelTextView, @NonNull FrameLayout loadingView,
      @NonNull ConstraintLayout mainView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton reloadButton, @NonNull CardView scanButton) {
    this.rootView = rootView;
    this.entriesListView = entriesListView;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null whenever attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.gate_fragment_history, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the return value the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one breaks out with its ID.
    int id;
    // Any break leaves id naming the failed view; reaching the return means all ten lookups
    // succeeded.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.entriesListView;
      RecyclerView entriesListView = rootView.findViewById(id);
      if (entriesListView == null) {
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

      id = R.id.scanButton;
      CardView scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      return new HistoryFragmentBinding((ConstraintLayout) rootView, appbar, entriesListView,
          failureMessageTextView, failureView, labelTextView, loadingView, mainView, progressBar,
          reloadButton, scanButton);
    }
    // If reloadButton is the first absent view, id is R.id.reloadButton and the message ends with
    // a resource name ending in :id/reloadButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
