/*
 * Wraps an activity_home view tree with typed references to its seven required child views, with
 * no included layouts. inflate inflates the layout and passes the root to bind. bind looks up each
 * child by id in a fixed order. The first one absent aborts binding with a NullPointerException
 * naming its id, so either every field is set or no binding is made.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.dragon.mediapicker.StoragePermissionDeadStateView;

import com.jalsalix.dragon.R;

/**
 * Binds R.layout.activity_home, the home screen.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final StoragePermissionDeadStateView permissionDeadState;

  @NonNull
  public final TabLayout tabLayoutBriefList;

  @NonNull
  public final TextView textViewHeaderDate;

  @NonNull
  public final TextView textViewHeaderFlavor;

  @NonNull
  public final TextView textViewHeaderUserName;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImageView, @NonNull StoragePermissionDeadStateView permissionDeadState, @NonNull TabLayout tabLayoutBriefList, @NonNull TextView textViewHeaderDate, @NonNull TextView textViewHeaderFlavor, @NonNull TextView textViewHeaderUserName, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.permissionDeadState = permissionDeadState;
    this.tabLayoutBriefList = tabLayoutBriefList;
    this.textViewHeaderDate = textViewHeaderDate;
    this.textViewHeaderFlavor = textViewHeaderFlavor;
    this.textViewHeaderUserName = textViewHeaderUserName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent's layout params apply; the root is then
    // attached only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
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
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break out of this labeled block carries the missing
    // view's id to the error below.
    missingId: {
      id = R.id.avatar_image_view;
      ImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      // Custom view types are found the same way; a view with this id but another type would fail
      // at the assignment with ClassCastException.
      id = R.id.permission_dead_state;
      StoragePermissionDeadStateView permissionDeadState = rootView.findViewById(id);
      if (permissionDeadState == null) {
        break missingId;
      }

      id = R.id.tab_layout_brief_list;
      TabLayout tabLayoutBriefList = rootView.findViewById(id);
      if (tabLayoutBriefList == null) {
        break missingId;
      }

      id = R.id.text_view_header_date;
      TextView textViewHeaderDate = rootView.findViewById(id);
      if (textViewHeaderDate == null) {
        break missingId;
      }

      id = R.id.text_view_header_flavor;
      TextView textViewHeaderFlavor = rootView.findViewById(id);
      if (textViewHeaderFlavor == null) {
        break missingId;
      }

      id = R.id.text_view_header_user_name;
      TextView textViewHeaderUserName = rootView.findViewById(id);
      if (textViewHeaderUserName == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new ActivityHomeBinding((ConstraintLayout) rootView, avatarImageView, permissionDeadState, tabLayoutBriefList, textViewHeaderDate, textViewHeaderFlavor, textViewHeaderUserName, viewPager);
    }
    // The full resource name makes the error show which of the seven views is absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
