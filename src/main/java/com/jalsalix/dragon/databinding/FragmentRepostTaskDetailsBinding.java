/*
 * Declares the data-binding class for the fragment_repost_task_details layout, exposing an
 * included divider binding, a repost instruction view, a share-info field list, a tip box and a
 * bindable RepostTaskDetailsViewModel. The constructor stores the views and links the divider's
 * binding to this one. The overloads without a component argument fill in DataBindingUtil's
 * default component and delegate to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with the layout ID and cast the result to this type.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.global.ui.TipBox;
import com.jalsalix.dragon.loggedin.task.common.TaskShareInfoFieldList;
import com.jalsalix.dragon.loggedin.task.repost.RepostIntruction;
import com.jalsalix.dragon.loggedin.task.repost.RepostTaskDetailsViewModel;

public abstract class FragmentRepostTaskDetailsBinding extends ViewDataBinding {
  /**
   * Binding of an included layout, not a view; the constructor registers it as contained in this
   * binding.
   */
  @NonNull
  public final HorizontalDividerBinding repostDivider;

  /**
   * A view class of this app, used as declared in the layout.
   */
  @NonNull
  public final RepostIntruction repostInstruction;

  @NonNull
  public final TaskShareInfoFieldList repostShareInfoList;

  @NonNull
  public final TipBox repostTipBox;

  /**
   * Set by the subclass's setRepostTaskDetailsViewModel and returned by the getter; null until
   * set.
   */
  @Bindable
  protected RepostTaskDetailsViewModel mRepostTaskDetailsViewModel;

  protected FragmentRepostTaskDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HorizontalDividerBinding repostDivider,
      RepostIntruction repostInstruction, TaskShareInfoFieldList repostShareInfoList,
      TipBox repostTipBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.repostDivider = repostDivider;
    // Links the divider binding to this binding so the two are handled as one binding tree; it
    // must follow the assignment above because it takes that same object.
    setContainedBinding(repostDivider);
    this.repostInstruction = repostInstruction;
    this.repostShareInfoList = repostShareInfoList;
    this.repostTipBox = repostTipBox;
  }

  public abstract void setRepostTaskDetailsViewModel(
      @Nullable RepostTaskDetailsViewModel repostTaskDetailsViewModel);

  @Nullable
  public RepostTaskDetailsViewModel getRepostTaskDetailsViewModel() {
    return mRepostTaskDetailsViewModel;
  }

  @NonNull
  public static FragmentRepostTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component; attachToParent behaves like LayoutInflater's attachToRoot.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepostTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepostTaskDetailsBinding>inflateInternal(inflater, R.layout.fragment_repost_task_details, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentRepostTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepostTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller places getRoot() itself.
    return ViewDataBinding.<FragmentRepostTaskDetailsBinding>inflateInternal(inflater, R.layout.fragment_repost_task_details, null, false, component);
  }

  public static FragmentRepostTaskDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepostTaskDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view came from fragment_repost_task_details.
    return (FragmentRepostTaskDetailsBinding)bind(component, view, R.layout.fragment_repost_task_details);
  }
}
