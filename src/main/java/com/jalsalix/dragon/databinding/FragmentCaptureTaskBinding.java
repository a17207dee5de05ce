/*
 * Declares the data-binding class for the fragment_capture_task layout: it exposes a RecyclerView
 * and a bindable CaptureTaskDetailsViewModel variable, leaving the setter to a subclass. The
 * inflate and bind overloads without a component argument fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads that take one. Those hand the layout ID to
 * ViewDataBinding.inflateInternal or bind, which create the concrete binding and return it cast to
 * this type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsViewModel;

public abstract class FragmentCaptureTaskBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView workspaceRecyclerView;

  /**
   * Written by the subclass's setDetailsViewModel and read back by getDetailsViewModel; null until
   * a view model is set.
   */
  @Bindable
  protected CaptureTaskDetailsViewModel mDetailsViewModel;

  protected FragmentCaptureTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView workspaceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored after the base constructor so the field refers to the view given by the subclass.
    this.workspaceRecyclerView = workspaceRecyclerView;
  }

  /**
   * Abstract because how a new view model is stored and whether a rebind is requested are decided
   * by the subclass.
   */
  public abstract void setDetailsViewModel(@Nullable CaptureTaskDetailsViewModel detailsViewModel);

  @Nullable
  public CaptureTaskDetailsViewModel getDetailsViewModel() {
    return mDetailsViewModel;
  }

  @NonNull
  public static FragmentCaptureTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default binding component; attachToParent has the same meaning as
    // LayoutInflater's attachToRoot.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCaptureTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentCaptureTaskBinding>inflateInternal(inflater, R.layout.fragment_capture_task, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCaptureTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCaptureTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentCaptureTaskBinding>inflateInternal(inflater, R.layout.fragment_capture_task, null, false, component);
  }

  public static FragmentCaptureTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCaptureTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_capture_task.
    return (FragmentCaptureTaskBinding)bind(component, view, R.layout.fragment_capture_task);
  }
}
