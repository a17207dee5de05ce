/*
 * Binds the status-badge layout to typed fields: the inflate overloads inflate the layout and hand
 * the root to bind, which looks up the single required label by id. If the label is missing, bind
 * fails with an error that names the missing resource.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

/**
 * Holds the inflated root and its one label so callers can reach both without calling findViewById
 * again.
 */
public final class ViewStatusBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView labelStatusBadge;

  private ViewStatusBadgeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView labelStatusBadge) {
    this.rootView = rootView;
    this.labelStatusBadge = labelStatusBadge;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when attaching, so that inflate returns
    // the layout's own root rather than the parent; the root is then added by hand.
    View root = inflater.inflate(R.layout.view_status_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusBadgeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup fall through to the shared error path below, while
    // success returns early.
    missingId: {
      id = R.id.label_status_badge;
      TextView labelStatusBadge = rootView.findViewById(id);
      if (labelStatusBadge == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other root type makes this cast throw.
      return new ViewStatusBadgeBinding((LinearLayoutCompat) rootView, labelStatusBadge);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
