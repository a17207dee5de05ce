/*
 * A no-argument callback that, when invoked, reports the Remove choice from a captured asset's
 * error dialog to the fragment's CaptureTaskDetailsViewModel, along with the activity and asset
 * fixed at construction.
 */
package com.jalsalix.dragon.loggedin.task.capture

import androidx.fragment.app.FragmentActivity

import com.jalsalix.dragon.global.model.CapturedAsset

internal class RemoveCapturedAssetAction(
    private val activity: FragmentActivity,
    private val fragment: CaptureTaskDetailsFragment,
    private val asset: CapturedAsset
) : () -> Unit {
    override fun invoke() {
        fragment.captureTaskDetailsViewModel.onCapturedAssetErrorDialogResult(
            activity,
            asset,
            CaptureTaskDetailsViewModel.CapturedAssetErrorDialogResult.Remove
        )
    }
}
