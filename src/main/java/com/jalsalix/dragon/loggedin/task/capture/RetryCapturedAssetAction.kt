/*
 * A no-argument callback that, when invoked, passes the Retry choice from a captured asset's error
 * dialog to the fragment's CaptureTaskDetailsViewModel, using the activity and asset fixed at
 * construction.
 */
package com.jalsalix.dragon.loggedin.task.capture

import androidx.fragment.app.FragmentActivity

import com.jalsalix.dragon.global.model.CapturedAsset

internal class RetryCapturedAssetAction(
    private val activity: FragmentActivity,
    private val fragment: CaptureTaskDetailsFragment,
    private val asset: CapturedAsset
) : () -> Unit {
    override fun invoke() {
        fragment.captureTaskDetailsViewModel.onCapturedAssetErrorDialogResult(
            activity,
            asset,
            CaptureTaskDetailsViewModel.CapturedAssetErrorDialogResult.Retry
        )
    }
}
