/*
 * Binds the task_list_header layout, a ConstraintLayout root holding a count text view and a title
 * text view. The inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * count first and the title second, and throws a NullPointerException naming the first one
 * missing. Callers can also call bind on a root inflated elsewhere.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class TaskListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView taskListHeaderCount;

  @NonNull
  public final TextView taskListHeaderTitle;

  private TaskListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView taskListHeaderCount, @NonNull TextView taskListHeaderTitle) {
    this.rootView = rootView;
    this.taskListHeaderCount = taskListHeaderCount;
    this.taskListHeaderTitle = taskListHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation instead of by the inflater, so bind always
    // receives the layout root. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.task_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.task_list_header_count;
      TextView taskListHeaderCount = rootView.findViewById(id);
      if (taskListHeaderCount == null) {
        break missingId;
      }

      id = R.id.task_list_header_title;
      TextView taskListHeaderTitle = rootView.findViewById(id);
      if (taskListHeaderTitle == null) {
        break missingId;
      }

      // This is reached only when both lookups succeed, and the root must also be a
      // ConstraintLayout for the cast to succeed.
      return new TaskListHeaderBinding((ConstraintLayout) rootView, taskListHeaderCount,
          taskListHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
