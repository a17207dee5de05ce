/*
 * Declares the binding type for the toolbar layout, holding its round button, the Toolbar and the
 * triple-dot image view. Every inflate and bind overload ends in ViewDataBinding's inflateInternal
 * or bind with R.layout.toolbar, which produce the concrete instance. The overloads without a
 * component pass DataBindingUtil's default component. Subclasses hand the three views to the
 * protected constructor, along with the base class's binding component, root and local field
 * count.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.R;

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Button roundButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView tripleDotButton;

  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button roundButton, Toolbar toolbar, ImageView tripleDotButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roundButton = roundButton;
    this.toolbar = toolbar;
    this.tripleDotButton = tripleDotButton;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the deprecated overload with the default component, so both paths share one
    // inflation route.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, parent, attachToParent, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class resolves the binding by R.layout.toolbar and returns a general binding, so
    // the result is cast to this type.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
