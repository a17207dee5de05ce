/*
 * Wraps the feature_template_activity_splash_screen layout, which has no views looked up by ID;
 * inflate places it directly into the given parent and uses that parent as the binding's root.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

public final class FeatureTemplateActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FeatureTemplateActivitySplashScreenBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTemplateActivitySplashScreenBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is annotated non-null but checked anyway, since the inflation below writes into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so parent, not the inflated content,
    // becomes the root passed to bind.
    inflater.inflate(R.layout.feature_template_activity_splash_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static FeatureTemplateActivitySplashScreenBinding bind(@NonNull View rootView) {
    // The only check bind makes; no child view is required, so any non-null view is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FeatureTemplateActivitySplashScreenBinding(rootView);
  }
}
