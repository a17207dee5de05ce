/*
 * Binds the media_picker_capture_type_chooser_dialog layout: a LinearLayoutCompat root holding two
 * TextViews used as image and video choices. inflate produces the root view and passes it to bind.
 * bind resolves the image choice first, then the video choice, and builds the binding only when
 * both are found. A missing choice throws a NullPointerException naming its ID, so callers never
 * receive a binding with a null field.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class MediaPickerCaptureTypeChooserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Both choices are TextViews rather than Button widgets, so any click handling is attached to
   * them as plain views.
   */
  @NonNull
  public final TextView imageButton;

  @NonNull
  public final TextView videoButton;

  private MediaPickerCaptureTypeChooserDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView imageButton, @NonNull TextView videoButton) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerCaptureTypeChooserDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPickerCaptureTypeChooserDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; the view is added below only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.media_picker_capture_type_chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerCaptureTypeChooserDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each search so that a break carries the failing ID. If video_button is
    // missing, the image choice is found, id holds R.id.video_button, and the exception names it.
    missingId: {
      id = R.id.image_button;
      TextView imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.video_button;
      TextView videoButton = rootView.findViewById(id);
      if (videoButton == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws.
      return new MediaPickerCaptureTypeChooserDialogBinding((LinearLayoutCompat) rootView,
          imageButton, videoButton);
    }
    // Reached only when a lookup failed; getResourceName turns the ID into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
