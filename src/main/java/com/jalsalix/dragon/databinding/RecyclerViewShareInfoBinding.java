/*
 * Binds the recycler_view_share_info layout, a ConstraintLayout root around one RecyclerView.
 * inflate inflates the layout and passes the root to bind. bind looks up share_info_recycler_view
 * and throws a NullPointerException with that id's resource name if it is absent.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class RecyclerViewShareInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView shareInfoRecyclerView;

  private RecyclerViewShareInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView shareInfoRecyclerView) {
    this.rootView = rootView;
    this.shareInfoRecyclerView = shareInfoRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewShareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewShareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_share_info, parent, false);
    // With attachToParent true, parent must be non-null, since the root is added to it directly.
    // The single-argument inflate passes null and false, so its root stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewShareInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.share_info_recycler_view;
      RecyclerView shareInfoRecyclerView = rootView.findViewById(id);
      if (shareInfoRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; only the RecyclerView is looked up as
      // a child.
      return new RecyclerViewShareInfoBinding((ConstraintLayout) rootView, shareInfoRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
