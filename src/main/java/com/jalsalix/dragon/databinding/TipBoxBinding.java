/*
 * Binds the tip_box layout, holding an icon image view, a subtext view and the tip text view under
 * a ConstraintLayout root. Both inflate overloads inflate the layout and pass its root to bind.
 * bind resolves the three children in order and builds the instance through the private
 * constructor, or throws a NullPointerException naming the first id it cannot find.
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

public final class TipBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView instagramShareIcon;

  @NonNull
  public final TextView instagramShareSubtext;

  @NonNull
  public final TextView tipBoxTextView;

  private TipBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView instagramShareIcon, @NonNull TextView instagramShareSubtext,
      @NonNull TextView tipBoxTextView) {
    this.rootView = rootView;
    this.instagramShareIcon = instagramShareIcon;
    this.instagramShareSubtext = instagramShareSubtext;
    this.tipBoxTextView = tipBoxTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the return value as the layout root for bind. parent, when given,
    // only contributes layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.tip_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipBoxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The search order is icon, then subtext, then tip text. With only tip_box_text_view missing,
    // the first two lookups succeed and the message names tip_box_text_view.
    missingId: {
      id = R.id.instagram_share_icon;
      ImageView instagramShareIcon = rootView.findViewById(id);
      if (instagramShareIcon == null) {
        break missingId;
      }

      id = R.id.instagram_share_subtext;
      TextView instagramShareSubtext = rootView.findViewById(id);
      if (instagramShareSubtext == null) {
        break missingId;
      }

      id = R.id.tip_box_text_view;
      TextView tipBoxTextView = rootView.findViewById(id);
      if (tipBoxTextView == null) {
        break missingId;
      }

      return new TipBoxBinding((ConstraintLayout) rootView, instagramShareIcon,
          instagramShareSubtext, tipBoxTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
