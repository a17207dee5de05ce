/*
 * Wraps an activity_task view tree with typed references to the included toolbar, the description
 * text, the fragment container and the action button. It can only be made by inflating the layout,
 * since there is no bind method.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

/**
 * Binding for activity_task: the toolbar, the task's description, the details fragment's
 * container and the action button.
 */
public final class ActivityTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding taskToolbar;

  @NonNull
  public final TextView taskDescriptionTextView;

  @NonNull
  public final FrameLayout taskFragmentContainer;

  @NonNull
  public final Button taskActionButton;

  /**
   * No lookup is checked: findViewById returns null for an id the layout lacks, and the toolbar
   * root goes straight to ToolbarBinding.bind.
   */
  private ActivityTaskBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.taskToolbar = ToolbarBinding.bind(rootView.findViewById(R.id.task_toolbar));
    this.taskDescriptionTextView = rootView.findViewById(R.id.task_description_text_view);
    this.taskFragmentContainer = rootView.findViewById(R.id.task_fragment_container);
    this.taskActionButton = rootView.findViewById(R.id.task_action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root gets no parent layout params. The root must be a
    // LinearLayout.
    return new ActivityTaskBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_task, null, false));
  }
}
