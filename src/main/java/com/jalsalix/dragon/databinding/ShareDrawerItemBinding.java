/*
 * Binds the share_drawer_item layout, exposing a copy button, a copied text view and text views
 * for a field type and a field value. The inflate overloads inflate the layout and hand the root
 * to bind, which resolves the four children in order and builds the binding through the private
 * constructor. bind can also be applied to a root inflated elsewhere. It throws a
 * NullPointerException naming the first missing id, and the root must be a ConstraintLayout.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class ShareDrawerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copiedTextView;

  @NonNull
  public final Button copyButton;

  @NonNull
  public final TextView fieldTypeTextView;

  @NonNull
  public final TextView fieldValueTextView;

  private ShareDrawerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copiedTextView, @NonNull Button copyButton,
      @NonNull TextView fieldTypeTextView, @NonNull TextView fieldValueTextView) {
    this.rootView = rootView;
    this.copiedTextView = copiedTextView;
    this.copyButton = copyButton;
    this.fieldTypeTextView = fieldTypeTextView;
    this.fieldValueTextView = fieldValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of parent. The
    // following branch attaches the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.share_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDrawerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If copied_text_view and copy_button are present but field_type_text_view is not, id holds
    // R.id.field_type_text_view at the break and field_value_text_view is never searched.
    missingId: {
      id = R.id.copied_text_view;
      TextView copiedTextView = rootView.findViewById(id);
      if (copiedTextView == null) {
        break missingId;
      }

      id = R.id.copy_button;
      Button copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.field_type_text_view;
      TextView fieldTypeTextView = rootView.findViewById(id);
      if (fieldTypeTextView == null) {
        break missingId;
      }

      id = R.id.field_value_text_view;
      TextView fieldValueTextView = rootView.findViewById(id);
      if (fieldValueTextView == null) {
        break missingId;
      }

      return new ShareDrawerItemBinding((ConstraintLayout) rootView, copiedTextView, copyButton,
          fieldTypeTextView, fieldValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
