/*
 * Resolves the app's data binding layouts to their binding classes for the data binding runtime.
 * LAYOUTS and TAGS are parallel arrays. The index found for a layout id in LAYOUTS picks the
 * expected root tag in TAGS and the case in getDataBinder's switch, so all three must stay in the
 * same order. getLayoutId walks the same arrays starting from the tag, and BR_NAMES turns a BR id
 * back into its name.
 */
package com.jalsalix.dragon;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.databinding.ActivityProfileBindingImpl;
import com.jalsalix.dragon.databinding.FragmentCaptureTaskBindingImpl;
import com.jalsalix.dragon.databinding.FragmentRepostTaskDetailsBindingImpl;
import com.jalsalix.dragon.databinding.HorizontalDividerBindingImpl;
import com.jalsalix.dragon.databinding.ToolbarBindingImpl;

/**
 * Maps the app's data binding layouts to their binding classes. A layout's root carries the tag
 * "layout/NAME_0"; a view without that tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Position fixes each layout's index. Index 4 (toolbar) is also the switch's default case, so
   * adding a layout means adding a case as well.
   */
  private static final int[] LAYOUTS = {R.layout.activity_profile, R.layout.fragment_capture_task,
      R.layout.fragment_repost_task_details, R.layout.horizontal_divider, R.layout.toolbar};

  private static final String[] TAGS = {"layout/activity_profile_0",
      "layout/fragment_capture_task_0", "layout/fragment_repost_task_details_0",
      "layout/horizontal_divider_0", "layout/toolbar_0"};

  /**
   * Indexed by the ids in BR, so the order must match them: _all 0, detailsViewModel 1,
   * profileViewModel 2, repostTaskDetailsViewModel 3.
   */
  private static final String[] BR_NAMES = {"_all", "detailsViewModel", "profileViewModel",
      "repostTaskDetailsViewModel"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in LAYOUTS gives null rather than an error, so another mapper can be asked
    // for it.
    int index = indexOf(layoutId);
    if (index < 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // For example, binding R.layout.toolbar (index 4) to a view tagged
    // "layout/fragment_capture_task_0" throws here.
    if (!TAGS[index].equals(tag)) {
      throw new IllegalArgumentException("The tag for " + TAGS[index] + " is invalid. Received: " + tag);
    }
    switch (index) {
      case 0: return new ActivityProfileBindingImpl(component, view);
      case 1: return new FragmentCaptureTaskBindingImpl(component, view);
      case 2: return new FragmentRepostTaskDetailsBindingImpl(component, view);
      case 3: return new HorizontalDividerBindingImpl(component, view);
      default: return new ToolbarBindingImpl(component, view);
    }
  }

  /**
   * No layout of the app has a merge root, so none binds from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < TAGS.length; i++) {
      if (TAGS[i].equals(tag)) {
        return LAYOUTS[i];
      }
    }
    // 0 means no layout of this app carries the tag; for example, "layout/unknown_0" ends here.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 2 gives "profileViewModel", while -1 or 4 fall outside the array and give null.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  private static int indexOf(int layoutId) {
    for (int i = 0; i < LAYOUTS.length; i++) {
      if (LAYOUTS[i] == layoutId) {
        return i;
      }
    }
    return -1;
  }
}
