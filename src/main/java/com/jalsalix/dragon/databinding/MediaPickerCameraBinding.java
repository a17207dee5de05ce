/*
 * Wraps the media_picker_camera layout, whose ConstraintLayout root is the only view held, so bind
 * just checks for null and casts. Both inflate overloads end in that bind.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class MediaPickerCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MediaPickerCameraBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPickerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params and attaches manually only on request; that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.media_picker_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerCameraBinding bind(@NonNull View rootView) {
    // The explicit null check guards against Java callers, since @NonNull is not enforced at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or a ClassCastException is thrown.
    return new MediaPickerCameraBinding((ConstraintLayout) rootView);
  }
}
