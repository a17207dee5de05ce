package com.jalsalix.dragon.global.ui.extensions

import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A null title omits the title. A null click listener omits the positive button and ignores its
 * label.
 */
data class DialogData(
    @StringRes val messageResourceId: Int,
    @StringRes val titleResourceId: Int?,
    @StringRes val positiveButtonResourceId: Int?,
    val positiveButtonOnClick: DialogInterface.OnClickListener?
)
