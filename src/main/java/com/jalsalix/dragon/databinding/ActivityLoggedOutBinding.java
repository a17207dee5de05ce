/*
 * Wraps the logged-out layout with a typed reference to its single log-in button. inflate inflates
 * the layout and passes the root to bind, which checks the button before building the binding.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.R;

/**
 * Binds the logged-out screen: its log-in button inside a ConstraintLayout root.
 */
public final class ActivityLoggedOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button logInButton;

  private ActivityLoggedOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button logInButton) {
    this.rootView = rootView;
    this.logInButton = logInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoggedOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoggedOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_logged_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoggedOutBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block: a missing button throws at once with its full
    // resource name.
    int id = R.id.log_in_button;
    Button logInButton = rootView.findViewById(id);
    if (logInButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ActivityLoggedOutBinding((ConstraintLayout) rootView, logInButton);
  }
}
