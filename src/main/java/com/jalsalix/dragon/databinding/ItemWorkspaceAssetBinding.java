/*
 * Binds the item_workspace_asset layout: a ConstraintLayout root holding a bottom gradient, a
 * cancel icon, a duration label, an error icon, a main image and a progress bar. inflate creates
 * the root view and passes it to bind. bind resolves the six children by ID in a fixed order and
 * constructs the binding only when all six exist. The first missing child ends the lookups with a
 * NullPointerException naming its ID, so no partly filled binding is ever returned.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class ItemWorkspaceAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public final fields give direct access to each child once bind has confirmed it exists.
   */
  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final ImageView cancelImageView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as ProgressBar, so the view with this ID in the layout must be a ProgressBar, or the
   * lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ItemWorkspaceAssetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradientView, @NonNull ImageView cancelImageView,
      @NonNull TextView durationTextView, @NonNull ImageView errorImageView,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bottomGradientView = bottomGradientView;
    this.cancelImageView = cancelImageView;
    this.durationTextView = durationTextView;
    this.errorImageView = errorImageView;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkspaceAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkspaceAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params. The view is added below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_workspace_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkspaceAssetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each ID is stored in id before its lookup, so breaking out leaves the failing ID behind. For
    // example, if error_image_view is absent, three lookups succeed, id holds
    // R.id.error_image_view, and image_view and progress_bar are never searched.
    missingId: {
      id = R.id.bottom_gradient_view;
      View bottomGradientView = rootView.findViewById(id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.cancel_image_view;
      ImageView cancelImageView = rootView.findViewById(id);
      if (cancelImageView == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.error_image_view;
      ImageView errorImageView = rootView.findViewById(id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires a ConstraintLayout root.
      return new ItemWorkspaceAssetBinding((ConstraintLayout) rootView, bottomGradientView,
          cancelImageView, durationTextView, errorImageView, imageView, progressBar);
    }
    // getResourceName converts the numeric ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
