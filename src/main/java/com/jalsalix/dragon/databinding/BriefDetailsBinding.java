/*
 * Gives typed access to the views of the brief_details layout: a brief title, overview, start/end
 * date texts, a calendar icon and a collapsible details area. Both inflate overloads inflate the
 * layout without attaching it, attach it by hand if asked, and then pass it to bind. bind looks
 * each child up by ID and fails fast with the resource name of the first missing one, so the
 * object exists only when every view was found.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.jalsalix.dragon.R;

public final class BriefDetailsBinding implements ViewBinding {
  /**
   * The root the layout was inflated or bound from; getRoot returns it, and it is the same object
   * as briefDetailsRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID: bind casts the root view itself to LinearLayout and stores it here as well.
   */
  @NonNull
  public final LinearLayout briefDetailsRoot;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ConstraintLayout collapsibleDetailsArea;

  @NonNull
  public final FlexboxLayout dateRangeContainer;

  @NonNull
  public final TextView textViewBriefTitle;

  @NonNull
  public final TextView textViewDateRangeHeader;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewOverview;

  @NonNull
  public final TextView textViewOverviewHeader;

  @NonNull
  public final TextView textViewStartDate;

  private BriefDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout briefDetailsRoot, @NonNull ImageView calendarIcon,
      @NonNull ConstraintLayout collapsibleDetailsArea,
      @NonNull FlexboxLayout dateRangeContainer, @NonNull TextView textViewBriefTitle,
      @NonNull TextView textViewDateRangeHeader, @NonNull TextView textViewEndDate,
      @NonNull TextView textViewOverview, @NonNull TextView textViewOverviewHeader,
      @NonNull TextView textViewStartDate) {
    this.rootView = rootView;
    this.briefDetailsRoot = briefDetailsRoot;
    this.calendarIcon = calendarIcon;
    this.collapsibleDetailsArea = collapsibleDetailsArea;
    this.dateRangeContainer = dateRangeContainer;
    this.textViewBriefTitle = textViewBriefTitle;
    this.textViewDateRangeHeader = textViewDateRangeHeader;
    this.textViewEndDate = textViewEndDate;
    this.textViewOverview = textViewOverview;
    this.textViewOverviewHeader = textViewOverviewHeader;
    this.textViewStartDate = textViewStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static BriefDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BriefDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root, not the parent;
    // attachToParent true then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.brief_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BriefDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id keeps the ID of the lookup in progress, so when a lookup breaks out of this block it
    // still names the view that was missing.
    missingId: {
      // Cast with no lookup; a root that is not a LinearLayout throws ClassCastException here
      // rather than the missing-view error.
      LinearLayout briefDetailsRoot = (LinearLayout) rootView;

      id = R.id.calendar_icon;
      ImageView calendarIcon = rootView.findViewById(id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.collapsible_details_area;
      ConstraintLayout collapsibleDetailsArea = rootView.findViewById(id);
      if (collapsibleDetailsArea == null) {
        break missingId;
      }

      id = R.id.date_range_container;
      FlexboxLayout dateRangeContainer = rootView.findViewById(id);
      if (dateRangeContainer == null) {
        break missingId;
      }

      id = R.id.text_view_brief_title;
      TextView textViewBriefTitle = rootView.findViewById(id);
      if (textViewBriefTitle == null) {
        break missingId;
      }

      id = R.id.text_view_date_range_header;
      TextView textViewDateRangeHeader = rootView.findViewById(id);
      if (textViewDateRangeHeader == null) {
        break missingId;
      }

      id = R.id.text_view_end_date;
      TextView textViewEndDate = rootView.findViewById(id);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_overview;
      TextView textViewOverview = rootView.findViewById(id);
      if (textViewOverview == null) {
        break missingId;
      }

      id = R.id.text_view_overview_header;
      TextView textViewOverviewHeader = rootView.findViewById(id);
      if (textViewOverviewHeader == null) {
        break missingId;
      }

      id = R.id.text_view_start_date;
      TextView textViewStartDate = rootView.findViewById(id);
      if (textViewStartDate == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views; rootView is passed twice, as
      // the root and as briefDetailsRoot.
      return new BriefDetailsBinding((LinearLayout) rootView, briefDetailsRoot, calendarIcon,
          collapsibleDetailsArea, dateRangeContainer, textViewBriefTitle, textViewDateRangeHeader,
          textViewEndDate, textViewOverview, textViewOverviewHeader, textViewStartDate);
    }
    // Example: if calendar_icon is found but collapsible_details_area is not, id still holds
    // R.id.collapsible_details_area, the later lookups never run, and the message gives that ID's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
