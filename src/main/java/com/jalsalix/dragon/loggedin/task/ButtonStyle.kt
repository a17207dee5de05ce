package com.jalsalix.dragon.loggedin.task

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A task screen button's text and background.
 */
data class ButtonStyle(@StringRes val textResId: Int, @DrawableRes val backgroundResId: Int)
