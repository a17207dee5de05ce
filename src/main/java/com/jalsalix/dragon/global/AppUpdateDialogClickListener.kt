/*
 * Singleton dialog click listener that ignores every button press.
 */
package com.jalsalix.dragon.global

import android.content.DialogInterface

internal object AppUpdateDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Intentionally does nothing.
    }
}
