package com.jalsalix.dragon.mediapicker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Media Picker selected item representation containing a [Uri] and a [String] type.
 */
@Parcelize
data class MediaItem(val uri: Uri, val mimeType: String, val duration: Int) : Parcelable
