/*
 * Wraps an activity_media_picker view tree with typed references to the included toolbar, the
 * image list and the storage permission dead state view. It can only be built by inflating the
 * layout, since there is no bind method.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.mediapicker.StoragePermissionDeadStateView;

/**
 * Binding for activity_media_picker: the toolbar, the media grid and the dead state shown
 * without the storage permission.
 */
public final class ActivityMediaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding mediaPickerToolbar;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final StoragePermissionDeadStateView storagePermissionDeadStateView;

  /**
   * No lookup here is checked, and findViewById returns null for an id the layout lacks. The
   * toolbar's root is passed straight to ToolbarBinding.bind.
   */
  private ActivityMediaPickerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.mediaPickerToolbar = ToolbarBinding.bind(rootView.findViewById(R.id.media_picker_toolbar));
    this.imageRecyclerView = rootView.findViewById(R.id.image_recycler_view);
    this.storagePermissionDeadStateView = rootView.findViewById(R.id.storage_permission_dead_state_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root has no parent layout params. The root must be a
    // LinearLayout.
    return new ActivityMediaPickerBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_media_picker, null, false));
  }
}
