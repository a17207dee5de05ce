/*
 * Holds direct references to the four child views of the media_picker_item layout, so callers use
 * fields instead of repeated findViewById calls. Both inflate overloads inflate the layout and
 * pass its root to bind, which looks the children up in a fixed order and builds the instance
 * through the private constructor. bind also works on a root inflated elsewhere. A missing child
 * ends binding with a NullPointerException naming its id, and a root that is not a
 * ConstraintLayout fails the cast.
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

public final class MediaPickerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView imageView;

  private MediaPickerItemBinding(@NonNull ConstraintLayout rootView,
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
  public static MediaPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply layout parameters, while the
    // call still returns the layout root that bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.media_picker_item, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out, so only that view is reported. For example,
    // with the badge and gradient views found but no duration_text_view, id still holds
    // R.id.duration_text_view when the block exits.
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

      return new MediaPickerItemBinding((ConstraintLayout) rootView, badgeImageView,
          bottomGradientView, durationTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
