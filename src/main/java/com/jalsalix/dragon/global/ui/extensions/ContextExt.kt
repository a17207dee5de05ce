/*
 * Context helpers that show a platform AlertDialog described by DialogData, and open an email app
 * through a chooser with a built mailto URI, falling back to a toast.
 */
package com.jalsalix.dragon.global.ui.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalsalix.dragon.R
import com.jalsalix.ktx.content.getFormattedString
import com.jalsalix.ktx.content.toast

fun Context.showAlertDialog(data: DialogData) {
    // With a positive action the negative button reads Cancel. Without one it reads Got it and is
    // the only button.
    val negativeButtonResourceId = if (data.positiveButtonListener != null) {
        R.string.common_cancel_button
    } else {
        R.string.common_got_it_button
    }
    AlertDialog.Builder(this).apply {
        setMessage(data.messageResId)
        setNegativeButton(negativeButtonResourceId, null)
        data.positiveButtonListener?.let {
            // The positive button exists only when a listener is set. Its label defaults to OK
            // when positiveButtonTextId is null.
            setPositiveButton(data.positiveButtonTextId ?: R.string.common_ok_button, it)
        }
        data.titleResId?.let { setTitle(getString(it)) }
    }.create().show()
}

fun Context.launchEmailActivity(emails: Array<String>, subject: String?, body: String?) {
    try {
        val intent = Intent(Intent.ACTION_SENDTO, mailtoUri(emails, subject, body))
        startActivity(Intent.createChooser(intent, getString(R.string.u_choose_email_app)))
    } catch (e: Exception) {
        toast(getFormattedString(R.string.tl_could_not_open_email_app_error, "Email" to getString(R.string.support_email)))
    }
}

/**
 * The emails array must be non-empty, since reduce throws on an empty array. Addresses are
 * comma-joined without encoding. For example, ["a@x","b@x"] with subject "Hi there" and a null
 * body gives mailto:a@x,b@x?subject=Hi%20there&body=.
 */
fun mailtoUri(emails: Array<String>, subject: String?, body: String?): Uri {
    return Uri.parse("mailto:${emails.reduce { acc, email -> "$acc,$email" }}?" +
            "subject=${subject?.let { Uri.encode(it) } ?: ""}&" +
            "body=${body?.let { Uri.encode(it) } ?: ""}")
}
