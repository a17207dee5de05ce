/*
 * Rebuilds the grid adapter each time the observed media list changes. The adapter is seeded with
 * the view model's current selected and disabled items, and it sends selection changes back to the
 * view model and camera taps to the activity's permission check.
 */
package com.jalsalix.dragon.mediapicker

import androidx.lifecycle.Observer

@Suppress("UNCHECKED_CAST")
class MediaListObserver<T>(private val activity: MediaPickerActivity) : Observer<T> {
    override fun onChanged(value: T) {
        // The value is cast unchecked to List<MediaItem>, so this observer must only watch a
        // LiveData of that type; each change replaces the whole adapter.
        activity.binding.imageRecyclerView.adapter = ImageAdapter(
            items = value as List<MediaItem>,
            selectedItems = activity.mediaPickerViewModel.selectedMediaItems,
            disabledItems = activity.mediaPickerViewModel.disabledMediaItems,
            onCameraClick = ::onCameraClicked,
            onSelectionChanged = { selection ->
                activity.mediaPickerViewModel.onSelectedMediaItemsChanged(
                    selection
                )
            }
        )
    }

    private fun onCameraClicked() {
        activity.checkPermissionAndLaunchCamera()
    }
}
