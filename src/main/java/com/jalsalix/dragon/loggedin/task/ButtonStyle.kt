package com.jalsalix.dragon.loggedin.task

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Look of the task screen's action button: its text (formatted with [textArgument] when one is
 * given) and its background.
 */
data class ButtonStyle(
    @StringRes val textResId: Int,
    @DrawableRes val backgroundResId: Int,
    val textArgument: String? = null
)
