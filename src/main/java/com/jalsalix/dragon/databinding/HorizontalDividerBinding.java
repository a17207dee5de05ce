/*
 * Abstract data-binding type for the horizontal_divider layout, with static factories that either
 * inflate that layout or wrap a view that already exists. Each overload without a component
 * argument fetches DataBindingUtil's default component and passes it to the overload that takes
 * one. Every path therefore ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.horizontal_divider. Subclasses supply the binding state.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.R;

public abstract class HorizontalDividerBinding extends ViewDataBinding {
  /**
   * Subclasses pass in how many observable local fields they track; the subclass in this package
   * passes 0.
   */
  protected HorizontalDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HorizontalDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorizontalDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go through unchanged, so with attachToRoot true the inflated view is
    // added to root.
    return ViewDataBinding.<HorizontalDividerBinding>inflateInternal(inflater, R.layout.horizontal_divider, root, attachToRoot, component);
  }

  @NonNull
  public static HorizontalDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorizontalDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout params are not generated until the caller adds the
    // view to a container.
    return ViewDataBinding.<HorizontalDividerBinding>inflateInternal(inflater, R.layout.horizontal_divider, null, false, component);
  }

  public static HorizontalDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorizontalDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells bind which binding class to build; the cast holds only if the view came
    // from horizontal_divider.
    return (HorizontalDividerBinding)bind(component, view, R.layout.horizontal_divider);
  }
}
