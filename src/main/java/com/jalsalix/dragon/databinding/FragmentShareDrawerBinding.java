/*
 * Holds the share drawer layout's three views, looked up once from its LinearLayout root so
 * callers read fields instead of searching the tree. inflate builds the tree and passes its root
 * to bind, which casts it and runs the lookups.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.loggedin.task.common.TaskShareInfoFieldList;

/**
 * Binding for fragment_share_drawer: the hint, the post fields to copy and the share button.
 */
public final class FragmentShareDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareDrawerContextTextView;

  @NonNull
  public final TaskShareInfoFieldList shareDrawerInfoList;

  @NonNull
  public final Button shareDrawerFab;

  private FragmentShareDrawerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.shareDrawerContextTextView = rootView.findViewById(R.id.share_drawer_context_text_view);
    this.shareDrawerInfoList = rootView.findViewById(R.id.share_drawer_info_list);
    this.shareDrawerFab = rootView.findViewById(R.id.share_drawer_fab);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching during inflate would return the parent, not this root, so the view is added
    // afterwards; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_share_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareDrawerBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException.
    return new FragmentShareDrawerBinding((LinearLayout) rootView);
  }
}
