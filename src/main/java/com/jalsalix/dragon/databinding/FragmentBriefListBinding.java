/*
 * Binds the fragment_brief_list layout: a swipe-to-refresh container, a RecyclerView for briefs
 * and an included dead-state layout with its own binding. inflate makes the layout unattached,
 * adds it to the parent only if asked, then calls bind. bind finds each child by ID in order,
 * binds the included layout through ViewBriefListDeadStateBinding.bind, and throws with the
 * resource name of the first missing view.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class FragmentBriefListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object instead of a view; its getRoot() is the view with ID
   * brief_list_dead_state.
   */
  @NonNull
  public final ViewBriefListDeadStateBinding briefListDeadState;

  @NonNull
  public final SwipeRefreshLayout briefListSwipeRefresh;

  @NonNull
  public final RecyclerView briefRecyclerView;

  private FragmentBriefListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBriefListDeadStateBinding briefListDeadState,
      @NonNull SwipeRefreshLayout briefListSwipeRefresh,
      @NonNull RecyclerView briefRecyclerView) {
    this.rootView = rootView;
    this.briefListDeadState = briefListDeadState;
    this.briefListSwipeRefresh = briefListSwipeRefresh;
    this.briefRecyclerView = briefRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBriefListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBriefListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the manual addView requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_brief_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBriefListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // A missing view breaks out with id still holding its ID.
    missingId: {
      id = R.id.brief_list_dead_state;
      View briefListDeadState = rootView.findViewById(id);
      if (briefListDeadState == null) {
        break missingId;
      }
      // The included layout is bound before the other lookups, so if a required view inside it is
      // missing, that binding's own exception is thrown first and the checks below never run.
      ViewBriefListDeadStateBinding binding_briefListDeadState = ViewBriefListDeadStateBinding.bind(briefListDeadState);

      id = R.id.brief_list_swipe_refresh;
      SwipeRefreshLayout briefListSwipeRefresh = rootView.findViewById(id);
      if (briefListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.brief_recycler_view;
      RecyclerView briefRecyclerView = rootView.findViewById(id);
      if (briefRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new FragmentBriefListBinding((ConstraintLayout) rootView, binding_briefListDeadState,
          briefListSwipeRefresh, briefRecyclerView);
    }
    // The message names the first missing ID found by the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
