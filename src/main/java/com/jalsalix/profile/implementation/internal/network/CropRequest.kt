/*
 * Request body for cropping an uploaded avatar preview, which Moshi serialises for the network and
 * which can also be passed between Android components as a Parcelable.
 */
package com.jalsalix.profile.implementation.internal.network

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CropRequest(
    val crop: Crop,
    val preview: Preview
) : Parcelable {
    @Parcelize
    data class Crop(
        val cropWidth: Int? = null,
        val cropHeight: Int? = null,
        @Json(name = "xcoord") val xCoordinate: Int = 0,
        @Json(name = "ycoord") val yCoordinate: Int = 0
    ) : Parcelable

    @Parcelize
    data class Preview(
        val filename: String
    ) : Parcelable
}
