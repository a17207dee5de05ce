/*
 * Wraps an activity_gallery view tree with typed references to the asset list and the included
 * toolbar. inflate inflates the layout and passes its root to bind. bind checks each child in turn
 * and throws a NullPointerException naming the first missing id.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

/**
 * Binds R.layout.activity_gallery: the toolbar (an included layout) and the pages of assets.
 */
public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetRecyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityGalleryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView assetRecyclerView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.assetRecyclerView = assetRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws on the first missing child view in lookup order; an included layout is bound by its own
   * binding class.
   */
  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it at the missing view for the message
    // below.
    missingId: {
      id = R.id.asset_recycler_view;
      RecyclerView assetRecyclerView = rootView.findViewById(id);
      if (assetRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include's id is on the toolbar layout's root, which ToolbarBinding then binds.
      View toolbarRoot = rootView.findViewById(id);
      if (toolbarRoot == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbarRoot);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityGalleryBinding((LinearLayout) rootView, assetRecyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
