/*
 * Pairs the string resources for a dialog's title and body.
 */
package com.jalsalix.dragon.loggedout

import androidx.annotation.StringRes

data class UnauthorizedModalInfo(
    @StringRes val titleStringResId: Int,
    @StringRes val bodyStringResId: Int
)
