/*
 * Handles a dev-menu preference click by scanning the media store for items the helper flags as
 * empty and offering to delete them. Control passes through nested bottom-sheet dialogs.
 * Confirming the first dialog launches a coroutine in the fragment's lifecycle scope. That
 * coroutine shows the progress overlay, awaits findEmptyMediaItems and hides the overlay again. It
 * then shows either an all-clear notice or a delete prompt, whose confirm button deletes the found
 * URIs and toasts the count.
 */
package com.jalsalix.dragon.loggedin

import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog.Button
import com.jalsalix.dragon.global.ui.extensions.showAlertBottomSheetDialog
import com.jalsalix.dragon.mediapicker.deleteContentUris
import com.jalsalix.dragon.mediapicker.findEmptyMediaItems
import com.jalsalix.ktx.content.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity, context and lifecycle scope are all read from the fragment at click time, so a
 * detached fragment (null activity or context) turns the click into a no-op.
 */
class BadMediaClickListener(private val fragment: DevMenuActivity.DevPreferenceFragment) :
    Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        (fragment.activity as? DevMenuActivity)?.let { devMenuActivity ->
            devMenuActivity.showAlertBottomSheetDialog(
                title = "Look for bad media items?",
                text = "This will go through your media store and find all items that don't have files.\nThis may take a minute or so, and then ask if you want to delete what was found.",
                buttons = listOf(
                    Button(
                        title = "Just do it",
                        onClick = {
                            fragment.context?.let { context ->
                                fragment.lifecycleScope.launch(Dispatchers.Main) {
                                    // The coroutine runs on Main because it toggles view
                                    // visibility, and it is bound to the fragment's lifecycle, so
                                    // destroying the fragment cancels the scan.
                                    devMenuActivity.findViewById<FrameLayout>(R.id.progress_view).visibility =
                                        View.VISIBLE
                                    // The coroutine suspends here until the scan returns, and the
                                    // fragment's scope and the IO dispatcher are passed in for the
                                    // helper's own work.
                                    val badItems = findEmptyMediaItems(context, fragment.lifecycleScope, Dispatchers.IO)
                                    devMenuActivity.findViewById<FrameLayout>(R.id.progress_view).visibility =
                                        View.GONE

                                    // An empty result shows a notice with a single OK button;
                                    // otherwise the count goes into the title, e.g. 3 items gives
                                    // "3 bad media items were found."
                                    when {
                                        badItems.isEmpty() -> {
                                            devMenuActivity.showAlertBottomSheetDialog(
                                                title = null,
                                                buttons = listOf(
                                                    Button(
                                                        title = "OK",
                                                        onClick = { }
                                                    )
                                                ),
                                                text = "No bad media items found. You're good."
                                            )
                                        }

                                        else -> {
                                            // Deletion happens only from the "Do it" button, and
                                            // the toast shows whatever count deleteContentUris
                                            // returns rather than badItems.size.
                                            devMenuActivity.showAlertBottomSheetDialog(
                                                title = "${badItems.size} bad media items were found.",
                                                text = "Delete them?",
                                                buttons = listOf(
                                                    Button(
                                                        title = "Do it",
                                                        onClick = {
                                                            val deleteCount = context.contentResolver.deleteContentUris(badItems)
                                                            devMenuActivity.toast("$deleteCount items cleared")
                                                        }
                                                    ),
                                                    Button(
                                                        title = "Cancel",
                                                        onClick = { }
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    ),
                    Button(
                        title = "Cancel",
                        onClick = { }
                    )
                )
            )
        }

        // The click is reported as handled even when the activity is not a DevMenuActivity and no
        // dialog was shown.
        return true
    }
}
