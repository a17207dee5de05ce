package com.jalsalix.dragon.loggedin.task.share

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Notifies the [controller] about drawer state changes; [resetShareInfoFieldCopiedStatus] resets the
 * copied status of the share info fields in the drawer's list.
 */
class ShareDrawerBottomSheetCallback(
  private val controller: ShareDrawerController,
  private val resetShareInfoFieldCopiedStatus: () -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {
  /**
   * Only the settled expanded and collapsed states notify the controller; dragging, settling and
   * hidden are ignored. Both reset the copied status of the share info fields.
   */
  override fun onStateChanged(bottomSheet: View, newState: Int) {
    when (newState) {
      BottomSheetBehavior.STATE_EXPANDED -> {
        controller.onDrawerExpanded()
        resetShareInfoFieldCopiedStatus()
      }
      BottomSheetBehavior.STATE_COLLAPSED -> {
        controller.onDrawerCollapsed()
        resetShareInfoFieldCopiedStatus()
      }
      else -> Unit
    }
  }

  override fun onSlide(bottomSheet: View, slideOffset: Float) {
    controller.onOffsetChanged(slideOffset)
  }
}
