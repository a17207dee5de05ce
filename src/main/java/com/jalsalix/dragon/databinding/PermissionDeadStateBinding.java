/*
 * Binds the permission_dead_state layout, whose LinearLayout root holds a description text view
 * and a permissions link text view. inflate inflates the layout and passes the root to bind, which
 * finds both children by id. bind throws a NullPointerException naming whichever child is missing
 * first, and the root must be a LinearLayout or the cast fails.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class PermissionDeadStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView permissionsLinkTextView;

  private PermissionDeadStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView permissionsLinkTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.permissionsLinkTextView = permissionsLinkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDeadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDeadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching, so the returned view is the layout root that
    // bind expects; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.permission_dead_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDeadStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // This is reached only after description_text_view was found, so if both views are absent
      // the exception names description_text_view.
      id = R.id.permissions_link_text_view;
      TextView permissionsLinkTextView = rootView.findViewById(id);
      if (permissionsLinkTextView == null) {
        break missingId;
      }

      return new PermissionDeadStateBinding((LinearLayout) rootView, descriptionTextView,
          permissionsLinkTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
