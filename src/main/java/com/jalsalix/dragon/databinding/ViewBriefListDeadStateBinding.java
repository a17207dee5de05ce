/*
 * Binds the view_brief_list_dead_state layout, which exposes only its ConstraintLayout root and no
 * child views. inflate inflates the layout and passes the root to bind, which only checks for null
 * and wraps the root.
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

public final class ViewBriefListDeadStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewBriefListDeadStateBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBriefListDeadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBriefListDeadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root for bind; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_brief_list_dead_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBriefListDeadStateBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check. It throws a NullPointerException with
    // the message rootView on a null argument, and a root that is not a ConstraintLayout then
    // fails the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBriefListDeadStateBinding((ConstraintLayout) rootView);
  }
}
