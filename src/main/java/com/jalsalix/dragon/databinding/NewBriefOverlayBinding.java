/*
 * Binds the new_brief_overlay layout, keeping its action button, its brief details section and the
 * root itself. The inflate overloads inflate the layout and pass the root to bind. bind checks the
 * two looked-up children in order and throws a NullPointerException naming the first missing id.
 * The root is exposed twice, through getRoot and as newBriefOverlayRoot, and both refer to the
 * same ConstraintLayout.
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
import com.jalsalix.dragon.global.ui.BriefDetailsView;

public final class NewBriefOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout newBriefOverlayRoot;

  @NonNull
  public final BriefDetailsView overlayBriefDetailsSection;

  private NewBriefOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull ConstraintLayout newBriefOverlayRoot,
      @NonNull BriefDetailsView overlayBriefDetailsSection) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.newBriefOverlayRoot = newBriefOverlayRoot;
    this.overlayBriefDetailsSection = overlayBriefDetailsSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBriefOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBriefOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_brief_overlay, parent, false);
    // parent must be non-null whenever attachToParent is true, because the root is added to it
    // here rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBriefOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // This field needs no lookup because it is the root view cast to ConstraintLayout. A root of
      // any other type throws ClassCastException here, before the details section is checked.
      ConstraintLayout newBriefOverlayRoot = (ConstraintLayout) rootView;

      id = R.id.overlay_brief_details_section;
      BriefDetailsView overlayBriefDetailsSection = rootView.findViewById(id);
      if (overlayBriefDetailsSection == null) {
        break missingId;
      }

      return new NewBriefOverlayBinding((ConstraintLayout) rootView, actionButton,
          newBriefOverlayRoot, overlayBriefDetailsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
