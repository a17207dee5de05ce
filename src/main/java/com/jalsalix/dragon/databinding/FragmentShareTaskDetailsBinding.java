/*
 * Gives typed access to the four views of the task details share screen, found once from a
 * LinearLayout root. The constructor is private, so the static factories are the only way in:
 * inflate creates the layout and then binds it, while bind wraps a view tree inflated elsewhere.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

/**
 * Binding for fragment_share_task_details: the selection count and select button, the asset
 * grid, and the button back to the task list.
 */
public final class FragmentShareTaskDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numberSelectedTextView;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final RecyclerView shareRecyclerView;

  @NonNull
  public final Button seeTasksButton;

  /**
   * Lookups run once here; an id missing from the layout leaves its field null.
   */
  private FragmentShareTaskDetailsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.numberSelectedTextView = rootView.findViewById(R.id.number_selected_text_view);
    this.selectButton = rootView.findViewById(R.id.select_button);
    this.shareRecyclerView = rootView.findViewById(R.id.share_recycler_view);
    this.seeTasksButton = rootView.findViewById(R.id.see_tasks_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for its layout params but not attached to yet; with attachToParent the
    // root is added here, and bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_share_task_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareTaskDetailsBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new FragmentShareTaskDetailsBinding((LinearLayout) rootView);
  }
}
