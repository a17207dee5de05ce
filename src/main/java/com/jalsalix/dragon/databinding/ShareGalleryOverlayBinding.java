/*
 * Wraps the gallery overlay layout, whose root is a CoordinatorLayout, and finds its three child
 * views once at construction. It has no bind and no parent-taking inflate, so every instance comes
 * from a fresh inflation with no parent.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.global.ui.FullscreenAnimatedOverlay;

/**
 * Binding for share_gallery_overlay, laid over the gallery: the share button, the share drawer's
 * container and the loading and completion overlay.
 */
public final class ShareGalleryOverlayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button shareGalleryActionButton;

  @NonNull
  public final FrameLayout shareDrawerContainer;

  @NonNull
  public final FullscreenAnimatedOverlay shareGalleryAnimatedOverlay;

  /**
   * Ids missing from share_gallery_overlay would leave these fields null.
   */
  private ShareGalleryOverlayBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.shareGalleryActionButton = rootView.findViewById(R.id.share_gallery_action_button);
    this.shareDrawerContainer = rootView.findViewById(R.id.share_drawer_container);
    this.shareGalleryAnimatedOverlay = rootView.findViewById(R.id.share_gallery_animated_overlay);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareGalleryOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied, and the view is returned
    // detached; it must be added to a hierarchy to show.
    return new ShareGalleryOverlayBinding(
        (CoordinatorLayout) inflater.inflate(R.layout.share_gallery_overlay, null, false));
  }
}
