/*
 * View-binding wrapper for item_alert_bottom_sheet_dialog_button, whose root is itself a TextView,
 * so the binding holds that one view and no child fields. Both inflate overloads end in bind,
 * which checks for null and casts the root.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class ItemAlertBottomSheetDialogButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemAlertBottomSheetDialogButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertBottomSheetDialogButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertBottomSheetDialogButtonBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToParent false so that parent still supplies layout
    // params, and the view is added by hand only on request. In that case parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.item_alert_bottom_sheet_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBottomSheetDialogButtonBinding bind(@NonNull View rootView) {
    // The check runs despite @NonNull because Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView, for example when it was inflated
    // from another layout.
    return new ItemAlertBottomSheetDialogButtonBinding((TextView) rootView);
  }
}
