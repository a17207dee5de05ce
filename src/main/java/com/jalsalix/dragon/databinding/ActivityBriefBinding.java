/*
 * Wraps an activity_brief view tree and keeps typed references to its child views, so callers
 * never look them up by id. inflate inflates the layout and hands the root to bind. bind finds
 * each required child by id and wraps the two included layouts in ToolbarBinding and
 * NewBriefOverlayBinding. It fails with a NullPointerException naming the first id it cannot find.
 * All references are final and set once by the private constructor.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.dragon.global.ui.BriefDetailsView;
import com.jalsalix.dragon.global.ui.FullscreenAnimatedOverlay;

import com.jalsalix.dragon.R;

/**
 * Binds R.layout.activity_brief. The toolbar and the new brief overlay are included layouts with their own bindings.
 */
public final class ActivityBriefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView briefActivityEmail;

  @NonNull
  public final RecyclerView briefActivityTaskList;

  @NonNull
  public final BriefDetailsView briefDetailsSection;

  @NonNull
  public final ToolbarBinding briefPageToolbar;

  @NonNull
  public final Button buttonDetailsExpandToggle;

  @NonNull
  public final FullscreenAnimatedOverlay overlayFullscreenAnimated;

  @NonNull
  public final NewBriefOverlayBinding overlayNewBrief;

  private ActivityBriefBinding(@NonNull ConstraintLayout rootView, @NonNull TextView briefActivityEmail, @NonNull RecyclerView briefActivityTaskList, @NonNull BriefDetailsView briefDetailsSection, @NonNull ToolbarBinding briefPageToolbar, @NonNull Button buttonDetailsExpandToggle, @NonNull FullscreenAnimatedOverlay overlayFullscreenAnimated, @NonNull NewBriefOverlayBinding overlayNewBrief) {
    this.rootView = rootView;
    this.briefActivityEmail = briefActivityEmail;
    this.briefActivityTaskList = briefActivityTaskList;
    this.briefDetailsSection = briefDetailsSection;
    this.briefPageToolbar = briefPageToolbar;
    this.buttonDetailsExpandToggle = buttonDetailsExpandToggle;
    this.overlayFullscreenAnimated = overlayFullscreenAnimated;
    this.overlayNewBrief = overlayNewBrief;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false and added afterwards. This lets the parent
    // supply layout params while the caller decides about attaching. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws on the first missing child view in lookup order; an included layout is bound by its own
   * binding class.
   */
  @NonNull
  public static ActivityBriefBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. A break out of this block therefore leaves id at the
    // missing view, and the message below names it.
    missingId: {
      id = R.id.brief_activity_email;
      TextView briefActivityEmail = rootView.findViewById(id);
      if (briefActivityEmail == null) {
        break missingId;
      }

      id = R.id.brief_activity_task_list;
      RecyclerView briefActivityTaskList = rootView.findViewById(id);
      if (briefActivityTaskList == null) {
        break missingId;
      }

      id = R.id.brief_details_section;
      BriefDetailsView briefDetailsSection = rootView.findViewById(id);
      if (briefDetailsSection == null) {
        break missingId;
      }

      id = R.id.brief_page_toolbar;
      // An include's id ends up on the included layout's root, so that root is found here as a
      // plain View and then handed to the include's own binding.
      View briefPageToolbarRoot = rootView.findViewById(id);
      if (briefPageToolbarRoot == null) {
        break missingId;
      }
      ToolbarBinding binding_briefPageToolbar = ToolbarBinding.bind(briefPageToolbarRoot);

      id = R.id.button_details_expand_toggle;
      Button buttonDetailsExpandToggle = rootView.findViewById(id);
      if (buttonDetailsExpandToggle == null) {
        break missingId;
      }

      id = R.id.overlay_fullscreen_animated;
      FullscreenAnimatedOverlay overlayFullscreenAnimated = rootView.findViewById(id);
      if (overlayFullscreenAnimated == null) {
        break missingId;
      }

      id = R.id.overlay_new_brief;
      View overlayNewBriefRoot = rootView.findViewById(id);
      if (overlayNewBriefRoot == null) {
        break missingId;
      }
      NewBriefOverlayBinding binding_overlayNewBrief = NewBriefOverlayBinding.bind(overlayNewBriefRoot);

      // The root passed in must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityBriefBinding((ConstraintLayout) rootView, briefActivityEmail, briefActivityTaskList, briefDetailsSection, binding_briefPageToolbar, buttonDetailsExpandToggle, overlayFullscreenAnimated, binding_overlayNewBrief);
    }
    // getResourceName gives the full name in the form package:id/name, so the message shows, for
    // example, the name of brief_page_toolbar when that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
