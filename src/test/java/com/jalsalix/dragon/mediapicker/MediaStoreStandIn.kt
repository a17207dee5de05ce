package com.jalsalix.dragon.mediapicker

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.robolectric.Robolectric

/**
 * The device's media store for the tests (Robolectric has none): rows in memory, bytes in the
 * cache dir, under the "media" authority. [add] puts a photo or video on the "device".
 */
class MediaStoreStandIn : ContentProvider() {
    private class Row(val id: Long, var mimeType: String, var duration: Int)
    private val rows = mutableListOf<Row>()
    /** The cursors and file descriptors the app was handed, to check that it closed them. */
    val cursors = mutableListOf<MatrixCursor>()
    val descriptors = mutableListOf<ParcelFileDescriptor>()

    override fun onCreate() = true

    private fun fileOf(id: Long) = File(context!!.cacheDir, "media-$id")

    fun add(mimeType: String, bytes: ByteArray, duration: Int = 0): Uri {
        val id = rows.size + 1L
        fileOf(id).writeBytes(bytes)
        rows += Row(id, mimeType, duration)
        return ContentUris.withAppendedId(MediaPickerViewModel.CONTENT_URI, id)
    }

    /** Answers the picker's queries: all rows newest first, or the one row of an "_id = n" selection. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE)).apply {
            val id = selection?.substringAfter("_id =", "")?.trim()?.toLongOrNull()
                ?: uri.lastPathSegment?.toLongOrNull()
            rows.filter { id == null || it.id == id }.reversed().forEach { row ->
                addRow(columnNames.map { column ->
                    when (column) {
                        MediaStore.MediaColumns._ID -> row.id
                        MediaStore.MediaColumns.MIME_TYPE -> row.mimeType
                        MediaStore.MediaColumns.SIZE -> fileOf(row.id).length()
                        MediaStore.Video.Media.DURATION -> row.duration
                        else -> null
                    }
                }.toTypedArray())
            }
            cursors += this
        }

    override fun getType(uri: Uri) = rows.firstOrNull { it.id == ContentUris.parseId(uri) }?.mimeType

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode)).also { descriptors += it }

    override fun insert(uri: Uri, values: ContentValues?) = add(values!!.getAsString(MediaStore.MediaColumns.MIME_TYPE), ByteArray(0))
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (rows.removeAll { it.id == ContentUris.parseId(uri) }) 1 else 0

    companion object {
        fun install(): MediaStoreStandIn = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }
}

/** Clicks the first view under [root] that shows [text]; false when there is none. */
fun clickText(root: View, text: String): Boolean = when {
    root is TextView && root.text.toString() == text -> root.performClick().let { true }
    root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
    else -> false
}

/** Lays the list out on a phone-sized area and gives the view at [position]. */
fun RecyclerView.tile(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
    layout(0, 0, 720, 1280)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
