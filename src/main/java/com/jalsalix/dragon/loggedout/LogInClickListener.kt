/*
 * On click, starts log-in through the activity's view model with REQUEST_CODE_UNITE.
 */
package com.jalsalix.dragon.loggedout

import android.view.View

internal class LogInClickListener(private val activity: LoggedOutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.loggedOutViewModel.logIn(activity, REQUEST_CODE_UNITE)
    }
}
