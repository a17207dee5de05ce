/*
 * Binds the item_gallery_asset layout: a ConstraintLayout root holding an asset image, a badge, a
 * duration label, a play icon and a video overlay. inflate builds the root view and hands it to
 * bind. bind looks up each child by ID in a fixed order and creates the binding only when all five
 * are found. If a child is missing, it throws a NullPointerException naming that ID, so a caller
 * gets either a fully populated binding or none.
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

public final class ItemGalleryAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are resolved once in bind, so reading them costs nothing, unlike
   * repeated findViewById calls.
   */
  @NonNull
  public final ImageView assetImageView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final View videoOverlayView;

  private ItemGalleryAssetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assetImageView, @NonNull ImageView badgeImageView,
      @NonNull TextView durationTextView, @NonNull ImageView playImageView,
      @NonNull View videoOverlayView) {
    this.rootView = rootView;
    this.assetImageView = assetImageView;
    this.badgeImageView = badgeImageView;
    this.durationTextView = durationTextView;
    this.playImageView = playImageView;
    this.videoOverlayView = videoOverlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root here, even though attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.item_gallery_asset, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryAssetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view. For example, if only badge_image_view is absent, the asset image is found, id holds
    // R.id.badge_image_view, and the last three lookups never run.
    missingId: {
      id = R.id.asset_image_view;
      ImageView assetImageView = rootView.findViewById(id);
      if (assetImageView == null) {
        break missingId;
      }

      id = R.id.badge_image_view;
      ImageView badgeImageView = rootView.findViewById(id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.play_image_view;
      ImageView playImageView = rootView.findViewById(id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.video_overlay_view;
      View videoOverlayView = rootView.findViewById(id);
      if (videoOverlayView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type throws ClassCastException here.
      return new ItemGalleryAssetBinding((ConstraintLayout) rootView, assetImageView,
          badgeImageView, durationTextView, playImageView, videoOverlayView);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
