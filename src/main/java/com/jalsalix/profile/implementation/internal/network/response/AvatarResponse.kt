/*
 * Lets an avatar response and its nested entity, preview and status overview travel through
 * Android Parcels using hand-written writeToParcel methods and CREATOR objects. Each writeToParcel
 * writes its fields in a fixed order, and the matching companion readFromParcel reads them back in
 * that same order, so the two must always change together. Optional nested objects and the
 * optional duration are prefixed by an int flag, 0 for absent and 1 for present. Strings and
 * string lists carry their own null marker.
 */
package com.jalsalix.profile.implementation.internal.network.response

import android.os.Parcel
import android.os.Parcelable

data class AvatarResponse(
  val entity: Entity,
  val links: List<String>? = null,
  val statusOverview: StatusOverview? = null
) : Parcelable {

  data class Entity(
    val id: String? = null,
    val fullUrl: String? = null,
    val prefix: String? = null,
    val preview: Preview? = null,
    val suffix: String? = null
  ) : Parcelable {

    data class Preview(
      val prefix: String,
      val filename: String,
      val width: Int,
      val height: Int
    ) : Parcelable {
      override fun describeContents() = 0

      override fun writeToParcel(
        dest: Parcel,
        flags: Int
      ) {
        dest.writeString(prefix)
        dest.writeString(filename)
        dest.writeInt(width)
        dest.writeInt(height)
      }

      companion object {
        /**
         * Reads the fields in writeToParcel's order; the !! assumes both strings were written
         * non-null, which holds for any Preview written by this class.
         */
        private fun readFromParcel(source: Parcel) = Preview(
          prefix = source.readString()!!,
          filename = source.readString()!!,
          width = source.readInt(),
          height = source.readInt()
        )

        @JvmField
        val CREATOR: Parcelable.Creator<Preview> = object : Parcelable.Creator<Preview> {
          override fun createFromParcel(source: Parcel): Preview = readFromParcel(source)

          override fun newArray(size: Int): Array<Preview?> = arrayOfNulls(size)
        }
      }
    }

    companion object {
      private fun readFromParcel(source: Parcel) = Entity(
        id = source.readString(),
        fullUrl = source.readString(),
        prefix = source.readString(),
        preview = when (source.readInt()) {
          // A flag of 0 means Entity.writeToParcel wrote no preview; any other value means Preview
          // fields follow before the suffix.
          0 -> null
          else -> Preview.CREATOR.createFromParcel(source)
        },
        suffix = source.readString()
      )

      @JvmField
      val CREATOR: Parcelable.Creator<Entity> = object : Parcelable.Creator<Entity> {
        override fun createFromParcel(source: Parcel): Entity = readFromParcel(source)

        override fun newArray(size: Int): Array<Entity?> = arrayOfNulls(size)
      }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
      dest: Parcel,
      flags: Int
    ) {
      dest.writeString(id)
      dest.writeString(fullUrl)
      dest.writeString(prefix)
      // The flag lets the reader tell whether preview bytes come next; without it, the suffix
      // string would be misread as a preview prefix.
      if (preview == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        preview.writeToParcel(dest, 0)
      }
      dest.writeString(suffix)
    }
  }

  data class StatusOverview(
    val durationInMS: Long? = null,
    val messages: List<String>? = null
  ) : Parcelable {
    companion object {
      private fun readFromParcel(source: Parcel) = StatusOverview(
        durationInMS = when (source.readInt()) {
          // For example, a duration of 1500 is written as int 1 then long 1500 and comes back here
          // as 1500; a null duration is written as a lone 0.
          0 -> null
          else -> source.readLong()
        },
        messages = source.createStringArrayList()
      )

      @JvmField
      val CREATOR: Parcelable.Creator<StatusOverview> = object : Parcelable.Creator<StatusOverview> {
        override fun createFromParcel(source: Parcel): StatusOverview = readFromParcel(source)

        override fun newArray(size: Int): Array<StatusOverview?> = arrayOfNulls(size)
      }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
      dest: Parcel,
      flags: Int
    ) {
      if (durationInMS == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeLong(durationInMS)
      }
      dest.writeStringList(messages)
    }
  }

  companion object {
    private fun readFromParcel(source: Parcel) = AvatarResponse(
      entity = Entity.CREATOR.createFromParcel(source),
      links = source.createStringArrayList(),
      statusOverview = when (source.readInt()) {
        0 -> null
        else -> StatusOverview.CREATOR.createFromParcel(source)
      }
    )

    @JvmField
    val CREATOR: Parcelable.Creator<AvatarResponse> = object : Parcelable.Creator<AvatarResponse> {
      override fun createFromParcel(source: Parcel): AvatarResponse = readFromParcel(source)

      override fun newArray(size: Int): Array<AvatarResponse?> = arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    entity.writeToParcel(dest, 0)
    dest.writeStringList(links)
    if (statusOverview == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      statusOverview.writeToParcel(dest, 0)
    }
  }
}
