/*
 * Binds the card_view_brief layout, a CardView holding the brief's title, end date, status badge
 * and call-to-action text. inflate creates the layout unattached, adds it to the parent only when
 * asked, and hands it to bind. bind finds the four children by ID in a fixed order and throws with
 * the resource name of the first missing one.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.global.ui.StatusBadge;

public final class CardViewBriefBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView labelBriefEndDate;

  /**
   * StatusBadge is a view class of this app; findViewById casts to it, so a view with this ID of
   * another type fails with ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final StatusBadge labelBriefStatus;

  @NonNull
  public final TextView labelBriefTitle;

  @NonNull
  public final TextView labelCallToAction;

  private CardViewBriefBinding(@NonNull CardView rootView, @NonNull TextView labelBriefEndDate,
      @NonNull StatusBadge labelBriefStatus, @NonNull TextView labelBriefTitle,
      @NonNull TextView labelCallToAction) {
    this.rootView = rootView;
    this.labelBriefEndDate = labelBriefEndDate;
    this.labelBriefStatus = labelBriefStatus;
    this.labelBriefTitle = labelBriefTitle;
    this.labelCallToAction = labelCallToAction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBriefBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is neither attached nor given layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; attachToParent true requires a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.card_view_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewBriefBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The lookups stop at the first null; id then holds that view's ID for the message below.
    missingId: {
      id = R.id.label_brief_end_date;
      TextView labelBriefEndDate = rootView.findViewById(id);
      if (labelBriefEndDate == null) {
        break missingId;
      }

      id = R.id.label_brief_status;
      StatusBadge labelBriefStatus = rootView.findViewById(id);
      if (labelBriefStatus == null) {
        break missingId;
      }

      id = R.id.label_brief_title;
      TextView labelBriefTitle = rootView.findViewById(id);
      if (labelBriefTitle == null) {
        break missingId;
      }

      id = R.id.label_call_to_action;
      TextView labelCallToAction = rootView.findViewById(id);
      if (labelCallToAction == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child is found, so a root of another type
      // surfaces here as ClassCastException.
      return new CardViewBriefBinding((CardView) rootView, labelBriefEndDate, labelBriefStatus,
          labelBriefTitle, labelCallToAction);
    }
    // getResourceName turns the numeric ID into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
