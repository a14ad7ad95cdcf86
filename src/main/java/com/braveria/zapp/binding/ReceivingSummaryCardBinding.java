/*
 * Binds an inflated summary card, rooted at a CardView, to four TextViews showing complete, date,
 * late and scheduled values. bind requires eight children, a LinearLayout container and a TextView
 * for each of those four. It looks them up container first, then text, in that order. All eight
 * must be present for bind to succeed, but callers reach only the four TextViews and the root. The
 * first missing id is reported through a NullPointerException built from its resource name.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class ReceivingSummaryCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView completeReceivingsTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView lateReceivingsTextView;

  @NonNull
  public final TextView scheduledReceivingsTextView;

  /**
   * Takes all eight looked-up views, but stores only the root and the four TextViews in fields.
   */
  private ReceivingSummaryCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout completeReceivingsContainer,
      @NonNull TextView completeReceivingsTextView, @NonNull LinearLayout dateContainer,
      @NonNull TextView dateTextView, @NonNull LinearLayout lateReceivingsContainer,
      @NonNull TextView lateReceivingsTextView, @NonNull LinearLayout scheduledReceivingsContainer,
      @NonNull TextView scheduledReceivingsTextView) {
    this.rootView = rootView;
    this.completeReceivingsTextView = completeReceivingsTextView;
    this.dateTextView = dateTextView;
    this.lateReceivingsTextView = lateReceivingsTextView;
    this.scheduledReceivingsTextView = scheduledReceivingsTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingSummaryCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // The eight lookups go in pairs, container then text view. For example, a layout lacking
    // lateReceivingsContainer fails there, even if lateReceivingsTextView is also missing.
    missingId: {
      id = R.id.completeReceivingsContainer;
      // The LinearLayout type is inferred from the assignment, so a view with this id of another
      // class throws ClassCastException instead of the missing-view error.
      LinearLayout completeReceivingsContainer = rootView.findViewById(id);
      if (completeReceivingsContainer == null) {
        break missingId;
      }

      id = R.id.completeReceivingsTextView;
      TextView completeReceivingsTextView = rootView.findViewById(id);
      if (completeReceivingsTextView == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.lateReceivingsContainer;
      LinearLayout lateReceivingsContainer = rootView.findViewById(id);
      if (lateReceivingsContainer == null) {
        break missingId;
      }

      id = R.id.lateReceivingsTextView;
      TextView lateReceivingsTextView = rootView.findViewById(id);
      if (lateReceivingsTextView == null) {
        break missingId;
      }

      id = R.id.scheduledReceivingsContainer;
      LinearLayout scheduledReceivingsContainer = rootView.findViewById(id);
      if (scheduledReceivingsContainer == null) {
        break missingId;
      }

      id = R.id.scheduledReceivingsTextView;
      TextView scheduledReceivingsTextView = rootView.findViewById(id);
      if (scheduledReceivingsTextView == null) {
        break missingId;
      }

      // The root is cast to CardView, so the summary card layout must have a CardView as its root
      // element.
      return new ReceivingSummaryCardBinding((CardView) rootView, completeReceivingsContainer,
          completeReceivingsTextView, dateContainer, dateTextView, lateReceivingsContainer,
          lateReceivingsTextView, scheduledReceivingsContainer, scheduledReceivingsTextView);
    }
    // id holds whichever lookup failed last before the break, so the message names exactly one
    // view, the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
