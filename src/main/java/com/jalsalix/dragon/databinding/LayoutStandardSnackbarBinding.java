/*
 * Binds the layout_standard_snackbar layout: a ConstraintLayout root holding an action button, a
 * dismiss image button, a title icon, body and title texts, and a LinearLayout title area. inflate
 * produces the root view and passes it to bind. bind looks up the children by ID in a fixed order
 * and builds the binding only if every lookup succeeds. The root itself is also exposed as
 * snackbarRoot, which needs no lookup. A missing child throws a NullPointerException naming its
 * ID.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class LayoutStandardSnackbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final ImageButton buttonDismiss;

  @NonNull
  public final ImageView imageViewTitleIcon;

  /**
   * This is the same object as rootView, exposed publicly; getRoot returns the same view.
   */
  @NonNull
  public final ConstraintLayout snackbarRoot;

  @NonNull
  public final TextView textViewSnackBody;

  @NonNull
  public final TextView textViewSnackTitle;

  @NonNull
  public final LinearLayout titleArea;

  private LayoutStandardSnackbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAction, @NonNull ImageButton buttonDismiss,
      @NonNull ImageView imageViewTitleIcon, @NonNull ConstraintLayout snackbarRoot,
      @NonNull TextView textViewSnackBody, @NonNull TextView textViewSnackTitle,
      @NonNull LinearLayout titleArea) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonDismiss = buttonDismiss;
    this.imageViewTitleIcon = imageViewTitleIcon;
    this.snackbarRoot = snackbarRoot;
    this.textViewSnackBody = textViewSnackBody;
    this.textViewSnackTitle = textViewSnackTitle;
    this.titleArea = titleArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStandardSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStandardSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching is done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_standard_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStandardSnackbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup assigns id first, so a break reports the first missing view. For example, if
    // title_area is absent, the earlier five lookups succeed and the message names title_area.
    missingId: {
      id = R.id.button_action;
      Button buttonAction = rootView.findViewById(id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_dismiss;
      ImageButton buttonDismiss = rootView.findViewById(id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.image_view_title_icon;
      ImageView imageViewTitleIcon = rootView.findViewById(id);
      if (imageViewTitleIcon == null) {
        break missingId;
      }

      // The root is taken by a cast rather than by findViewById, so this step has no null check
      // and cannot fail as a missing view. It throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout snackbarRoot = (ConstraintLayout) rootView;

      id = R.id.text_view_snack_body;
      TextView textViewSnackBody = rootView.findViewById(id);
      if (textViewSnackBody == null) {
        break missingId;
      }

      id = R.id.text_view_snack_title;
      TextView textViewSnackTitle = rootView.findViewById(id);
      if (textViewSnackTitle == null) {
        break missingId;
      }

      // The view with this ID must be a LinearLayout, since the result is assigned to a
      // LinearLayout variable.
      id = R.id.title_area;
      LinearLayout titleArea = rootView.findViewById(id);
      if (titleArea == null) {
        break missingId;
      }

      // rootView and snackbarRoot are passed the same view.
      return new LayoutStandardSnackbarBinding((ConstraintLayout) rootView, buttonAction,
          buttonDismiss, imageViewTitleIcon, snackbarRoot, textViewSnackBody, textViewSnackTitle,
          titleArea);
    }
    // Reached only through a break; getResourceName gives the readable name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
