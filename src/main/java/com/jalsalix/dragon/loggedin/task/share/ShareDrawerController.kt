/*
 * Callbacks a share drawer host receives for drawer state, slide offset, FAB clicks and copy
 * events.
 */
package com.jalsalix.dragon.loggedin.task.share

interface ShareDrawerController {
  fun onDrawerCollapsed()
  fun onDrawerExpanded()
  fun onDrawerFabClick()
  fun onDrawerViewCreated()
  fun onAllPostInfoCopied()
  fun onOffsetChanged(percent: Float)
}
