/*
 * Binds the item_workspace_header layout: a FrameLayout root holding two TextViews, one for a
 * count and one for a name. inflate produces the root view and passes it to bind. bind resolves
 * both children by ID, count first, and builds the binding only if both are present. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class ItemWorkspaceHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both labels are resolved once in bind and exposed directly.
   */
  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView nameTextView;

  private ItemWorkspaceHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView countTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkspaceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkspaceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never lets the inflater attach; the addView below
    // handles attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_workspace_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkspaceHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each search so a break reports the right view. If count_text_view is
    // missing, the name lookup never runs and the message names count_text_view.
    missingId: {
      id = R.id.count_text_view;
      TextView countTextView = rootView.findViewById(id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ItemWorkspaceHeaderBinding((FrameLayout) rootView, countTextView, nameTextView);
    }
    // Reached only through a break; the resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
