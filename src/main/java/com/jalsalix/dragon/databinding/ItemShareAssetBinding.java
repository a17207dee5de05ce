/*
 * Binds the item_share_asset layout: a ConstraintLayout root with a badge, a bottom gradient, a
 * duration label and a main image. inflate produces the root view and passes it to bind. bind
 * resolves the four children by ID in a fixed order and builds the binding only if every lookup
 * succeeds. Otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class ItemShareAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These references are fixed at bind time and never re-resolved.
   */
  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView imageView;

  private ItemShareAssetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull View bottomGradientView,
      @NonNull TextView durationTextView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.bottomGradientView = bottomGradientView;
    this.durationTextView = durationTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params. Attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_share_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareAssetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is assigned before each lookup so that a break carries the failing ID out of the block.
    // For example, if image_view is missing, the first three views are found and the message names
    // image_view.
    missingId: {
      id = R.id.badge_image_view;
      ImageView badgeImageView = rootView.findViewById(id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.bottom_gradient_view;
      View bottomGradientView = rootView.findViewById(id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ItemShareAssetBinding((ConstraintLayout) rootView, badgeImageView,
          bottomGradientView, durationTextView, imageView);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
