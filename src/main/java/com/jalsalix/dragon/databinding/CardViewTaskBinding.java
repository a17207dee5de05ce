/*
 * Binds the card_view_task layout, a CardView showing a task's title, its attached assets text, a
 * check mark, a left arrow and a layout guideline. inflate creates the layout unattached, adds it
 * to the parent only if asked, then calls bind. bind casts the root, finds each child by ID and
 * throws with the resource name of the first one that is absent.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class CardViewTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, since bind casts the root itself instead of looking it up by ID.
   */
  @NonNull
  public final CardView cardViewTaskRoot;

  /**
   * A ConstraintLayout guideline is a view too, so it is looked up and required like the other
   * children.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView taskCardAttachedAssetsTextView;

  @NonNull
  public final ImageView taskCardCheckMarkImageView;

  @NonNull
  public final ImageView taskCardLeftArrowImageView;

  @NonNull
  public final TextView taskCardTitleTextView;

  private CardViewTaskBinding(@NonNull CardView rootView, @NonNull CardView cardViewTaskRoot,
      @NonNull Guideline guideline, @NonNull TextView taskCardAttachedAssetsTextView,
      @NonNull ImageView taskCardCheckMarkImageView, @NonNull ImageView taskCardLeftArrowImageView,
      @NonNull TextView taskCardTitleTextView) {
    this.rootView = rootView;
    this.cardViewTaskRoot = cardViewTaskRoot;
    this.guideline = guideline;
    this.taskCardAttachedAssetsTextView = taskCardAttachedAssetsTextView;
    this.taskCardCheckMarkImageView = taskCardCheckMarkImageView;
    this.taskCardLeftArrowImageView = taskCardLeftArrowImageView;
    this.taskCardTitleTextView = taskCardTitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment; the caller adds getRoot() to its tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView afterwards requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.card_view_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewTaskBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Each failed lookup breaks out with id still set to the missing view's ID.
    missingId: {
      // A root that is not a CardView throws ClassCastException here, before any child is looked
      // up.
      CardView cardViewTaskRoot = (CardView) rootView;

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.task_card_attached_assets_text_view;
      TextView taskCardAttachedAssetsTextView = rootView.findViewById(id);
      if (taskCardAttachedAssetsTextView == null) {
        break missingId;
      }

      id = R.id.task_card_check_mark_image_view;
      ImageView taskCardCheckMarkImageView = rootView.findViewById(id);
      if (taskCardCheckMarkImageView == null) {
        break missingId;
      }

      id = R.id.task_card_left_arrow_image_view;
      ImageView taskCardLeftArrowImageView = rootView.findViewById(id);
      if (taskCardLeftArrowImageView == null) {
        break missingId;
      }

      id = R.id.task_card_title_text_view;
      TextView taskCardTitleTextView = rootView.findViewById(id);
      if (taskCardTitleTextView == null) {
        break missingId;
      }

      // Reached only when all five child lookups succeed; rootView is passed twice, as the root
      // and as cardViewTaskRoot.
      return new CardViewTaskBinding((CardView) rootView, cardViewTaskRoot, guideline,
          taskCardAttachedAssetsTextView, taskCardCheckMarkImageView, taskCardLeftArrowImageView,
          taskCardTitleTextView);
    }
    // Example: if the guideline is found but task_card_attached_assets_text_view is not, id holds
    // that view's ID and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
