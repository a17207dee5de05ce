/*
 * Whatever result comes back from app settings, clears the storage dead-state flag and then asks
 * the activity to fetch media again.
 */
package com.jalsalix.dragon.mediapicker

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal class AppSettingsResultCallback(private val activity: MediaPickerActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.mediaPickerViewModel.onReturnedFromAppSettings()
        activity.initiateFetch()
    }
}
