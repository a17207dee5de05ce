/*
 * Forwards every click on the view it is attached to onto the controller's onDrawerFabClick.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.view.View

class ShareDrawerFabClickListener(private val controller: ShareDrawerController) : View.OnClickListener {
  override fun onClick(view: View?) {
    controller.onDrawerFabClick()
  }
}
