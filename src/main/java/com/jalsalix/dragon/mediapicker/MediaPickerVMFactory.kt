/*
 * Creates a MediaPickerViewModel that holds the given initial selected and disabled URIs, cast
 * unchecked to whatever class is requested.
 */
package com.jalsalix.dragon.mediapicker

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaPickerVMFactory(
    private val selectedItems: List<Uri>?,
    private val disabledItems: List<Uri>?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        MediaPickerViewModel(selectedItems, disabledItems) as T
}
