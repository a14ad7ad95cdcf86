/*
 * Binds an already inflated card view, whose root must be a CardView, to typed fields for its
 * seven child views. bind looks each child up by id in a fixed order and builds the instance only
 * when every lookup succeeds. Otherwise it throws NullPointerException with the resource name of
 * the first id it could not find. No inflate method is offered, so callers inflate the card
 * themselves and pass its root to bind.
 */
package com.braveria.zapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.braveria.zapp.R;

public final class CompletedTaskCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final LinearLayout completedAtContainer;

  @NonNull
  public final TextView completedAtTimeTextView;

  @NonNull
  public final TextView poCodeTextView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusLabelTextView;

  @NonNull
  public final TextView vendorTextView;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null views, so every field
   * is set to a real view.
   */
  private CompletedTaskCardBinding(@NonNull CardView rootView,
      @NonNull TextView categoryTextView, @NonNull LinearLayout completedAtContainer,
      @NonNull TextView completedAtTimeTextView, @NonNull TextView poCodeTextView,
      @NonNull ImageView statusImageView, @NonNull TextView statusLabelTextView,
      @NonNull TextView vendorTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.completedAtContainer = completedAtContainer;
    this.completedAtTimeTextView = completedAtTimeTextView;
    this.poCodeTextView = poCodeTextView;
    this.statusImageView = statusImageView;
    this.statusLabelTextView = statusLabelTextView;
    this.vendorTextView = vendorTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedTaskCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // The order here decides the error message. If both statusImageView and vendorTextView were
    // absent, the message would name statusImageView, because it is checked first.
    missingId: {
      id = R.id.categoryTextView;
      // findViewById infers TextView from the assignment, so a view with this id of an unrelated
      // class throws ClassCastException rather than breaking out.
      TextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.completedAtContainer;
      LinearLayout completedAtContainer = rootView.findViewById(id);
      if (completedAtContainer == null) {
        break missingId;
      }

      id = R.id.completedAtTimeTextView;
      TextView completedAtTimeTextView = rootView.findViewById(id);
      if (completedAtTimeTextView == null) {
        break missingId;
      }

      id = R.id.poCodeTextView;
      TextView poCodeTextView = rootView.findViewById(id);
      if (poCodeTextView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLabelTextView;
      TextView statusLabelTextView = rootView.findViewById(id);
      if (statusLabelTextView == null) {
        break missingId;
      }

      id = R.id.vendorTextView;
      TextView vendorTextView = rootView.findViewById(id);
      if (vendorTextView == null) {
        break missingId;
      }

      // The root cast requires the card layout's top element to be a CardView, or a subclass of
      // it.
      return new CompletedTaskCardBinding((CardView) rootView, categoryTextView,
          completedAtContainer, completedAtTimeTextView, poCodeTextView, statusImageView,
          statusLabelTextView, vendorTextView);
    }
    // id still holds the failed lookup's value here, and getResourceName expands it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
