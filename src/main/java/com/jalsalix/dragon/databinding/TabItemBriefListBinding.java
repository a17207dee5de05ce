/*
 * Binds the tab_item_brief_list layout, a LinearLayout root with a count text view and a label
 * text view. inflate inflates the layout and passes the root to bind. bind finds tab_count and
 * then tab_label, throwing a NullPointerException that names the first one missing.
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

public final class TabItemBriefListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabCount;

  @NonNull
  public final TextView tabLabel;

  private TabItemBriefListBinding(@NonNull LinearLayout rootView, @NonNull TextView tabCount,
      @NonNull TextView tabLabel) {
    this.rootView = rootView;
    this.tabCount = tabCount;
    this.tabLabel = tabLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBriefListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBriefListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root for bind, while parent still supplies layout
    // parameters. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.tab_item_brief_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBriefListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tab_count;
      TextView tabCount = rootView.findViewById(id);
      if (tabCount == null) {
        break missingId;
      }

      id = R.id.tab_label;
      TextView tabLabel = rootView.findViewById(id);
      if (tabLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when both children were found.
      return new TabItemBriefListBinding((LinearLayout) rootView, tabCount, tabLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
