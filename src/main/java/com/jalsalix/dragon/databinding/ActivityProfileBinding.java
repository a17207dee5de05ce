/*
 * Declares the typed view fields and the profileViewModel variable of the activity_profile data
 * binding. The static inflate and bind methods go through the data binding runtime, which picks
 * the concrete binding through the app's mapper. That mapper accepts only a root tagged
 * "layout/activity_profile_0" and builds an ActivityProfileBindingImpl. The subclass implements
 * setProfileViewModel and turns the view model's values and click handlers into view updates.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.R;
import com.jalsalix.dragon.loggedin.profile.ProfileViewModel;

/**
 * Abstract binding for R.layout.activity_profile. The concrete class shows the view model's name,
 * email and version and sends the close, manage, support and log out clicks to it.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView displayNameTextView;

  @NonNull
  public final TextView emailSupportTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button logOutButton;

  @NonNull
  public final TextView manageProfileTextView;

  @NonNull
  public final SwitchCompat notificationToggleSwitchView;

  @NonNull
  public final TextView profileSystemNotificationLabel;

  @NonNull
  public final TextView termsAndPrivacyTextView;

  @NonNull
  public final TextView versionTextView;

  /**
   * Written only by the subclass setter and read by the getter and by the generated bindings; null
   * until a view model is set.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  /**
   * _localFieldCount is the number of observables the subclass watches; the impl passes 2, for the
   * display name and email LiveData.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImageView, ImageView closeImageView, TextView displayNameTextView,
      TextView emailSupportTextView, TextView emailTextView, Button logOutButton,
      TextView manageProfileTextView, SwitchCompat notificationToggleSwitchView,
      TextView profileSystemNotificationLabel, TextView termsAndPrivacyTextView,
      TextView versionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImageView = avatarImageView;
    this.closeImageView = closeImageView;
    this.displayNameTextView = displayNameTextView;
    this.emailSupportTextView = emailSupportTextView;
    this.emailTextView = emailTextView;
    this.logOutButton = logOutButton;
    this.manageProfileTextView = manageProfileTextView;
    this.notificationToggleSwitchView = notificationToggleSwitchView;
    this.profileSystemNotificationLabel = profileSystemNotificationLabel;
    this.termsAndPrivacyTextView = termsAndPrivacyTextView;
    this.versionTextView = versionTextView;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind rather than
   * updating views at once.
   */
  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component set on DataBindingUtil, which can be null; this app's layouts
    // need no component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_profile and hands the root to the mapper, which
    // returns an ActivityProfileBindingImpl.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  public static ActivityProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the mapper, so a view that is not an activity_profile root fails the tag check
    // there.
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
