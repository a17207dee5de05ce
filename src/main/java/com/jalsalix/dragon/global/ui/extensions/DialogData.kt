/*
 * Resource ids and an optional positive listener read by showAlertDialog. A non-null listener adds
 * the positive button.
 */
package com.jalsalix.dragon.global.ui.extensions

import android.content.DialogInterface
import androidx.annotation.StringRes

data class DialogData(
    @StringRes val messageResId: Int,
    @StringRes val titleResId: Int? = null,
    @StringRes val positiveButtonTextId: Int? = null,
    val positiveButtonListener: DialogInterface.OnClickListener? = null
)
