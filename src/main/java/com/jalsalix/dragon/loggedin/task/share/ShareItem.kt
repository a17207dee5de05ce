/*
 * Holds one shareable asset's full and thumbnail URIs, MIME type, optional duration, asset type
 * and optional ID, and flattens it into a Parcel so it can pass between Android components.
 * writeToParcel and the private parcel constructor must handle the fields in the same order.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ShareItem(
    val fullUri: Uri,
    val thumbnailUri: Uri,
    val mimeType: String,
    val duration: Int?,
    val assetType: AssetType,
    val assetId: String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. The int before duration is a presence
     * flag: 0 gives null without reading another int. The asset type is rebuilt from its enum
     * name.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(ShareItem::class.java.classLoader)!!,
        parcel.readParcelable(ShareItem::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        AssetType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fullUri, flags)
        parcel.writeParcelable(thumbnailUri, flags)
        parcel.writeString(mimeType)
        // presence flag followed by the value
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(assetType.name)
        parcel.writeString(assetId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareItem> {
        override fun createFromParcel(parcel: Parcel): ShareItem {
            return ShareItem(parcel)
        }

        override fun newArray(size: Int): Array<ShareItem?> {
            return arrayOfNulls(size)
        }
    }
}
