/*
 * Activity extensions for opening a URL (launchAppUpdate reuses launchUrl for the update link),
 * showing an AlertBottomSheetDialog and building a StandardSnackbar. makeSnackbar reads
 * navigationBarHeight and passes it to StandardSnackbar.make together with the window's root view.
 */
package com.jalsalix.dragon.global.ui.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.StandardSnackbar

fun Activity.launchUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Any exception from startActivity, such as no app handling the URI, is caught and only
    // printed, so the caller gets no signal of failure.
    try {
        startActivity(intent)
    } catch (e: Exception) {
        println("Failed to open url: $url")
    }
}

fun Activity.launchAppUpdate() {
    launchUrl(getString(R.string.app_update_link))
}

fun Activity.showAlertBottomSheetDialog(
    title: String?,
    text: String?,
    buttons: List<AlertBottomSheetDialog.Button> = listOf(
        AlertBottomSheetDialog.Button(getString(R.string.common_ok_button)) {}
    )
) {
    // The dialog needs supportFragmentManager, so on an activity that is not an AppCompatActivity
    // nothing is shown.
    if (this is AppCompatActivity) {
        AlertBottomSheetDialog.newInstance().apply {
            title?.let { setTitle(it) }
            text?.let { setMessage(it) }
            // Buttons are added in list order. An empty list adds no buttons.
            buttons.forEach {
                addButton(it.title, it.onClick)
            }
        }.show(supportFragmentManager, null)
    }
}

val Activity.navigationBarHeight: Int
    get() {
        // The platform dimension is looked up by name at runtime, and getIdentifier returns 0 when
        // it is not found.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val height: Int = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0 // Navigation bar not present
        }
        return height
    }

fun Activity.makeSnackbar(message: String, duration: SnackDuration): StandardSnackbar {
    return StandardSnackbar.make(window.decorView.rootView as ViewGroup, navigationBarHeight, message, duration)
}
