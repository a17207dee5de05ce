/*
 * Holds the picker's state: the media list from the external files collection, the selected and
 * disabled URIs, the add or update button state, and a storage-permission dead-state flag.
 * fetchMedia loads media after the storage check passes and again after each capture, rebuilding
 * both the exposed list and a URI-to-item map. selectedMediaItems and disabledMediaItems resolve
 * URIs through that map, so they only return items found by the latest fetch. Captured images are
 * inserted into MediaStore, and each capture URI is rebuilt in CONTENT_URI form before it is
 * appended to the selection.
 */
package com.jalsalix.dragon.mediapicker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalsalix.dragon.R
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date

class MediaPickerViewModel(
    initialSelectedItems: List<Uri>?,
    initialDisabledItems: List<Uri>?
) : ViewModel() {
    private val _media = MutableLiveData<List<MediaItem>>()
    /**
     * Index from content URI to item, rebuilt on every fetch; it is the only source
     * urisToMediaItems uses.
     */
    private val mediaItemsByUri = mutableMapOf<Uri, MediaItem>()

    private val _selectedItems = MutableLiveData(initialSelectedItems)
    private val _disabledItems = MutableLiveData(initialDisabledItems)

    data class MenuButtonState(val isVisible: Boolean, val textResId: Int)

    /**
     * Chosen once from the initial selection: a null or empty start means add mode, otherwise
     * update mode, and the label never changes afterwards.
     */
    private val menuButtonTextResId =
        if (initialSelectedItems.isNullOrEmpty()) R.string.common_picker_add_button else R.string.common_picker_update_button
    /**
     * Starts hidden and is only recomputed when the selection changes.
     */
    private val _menuButtonState =
        MutableLiveData(MenuButtonState(isVisible = false, menuButtonTextResId))

    private val _showStoragePermissionDeadState = MutableLiveData(false)

    val media: LiveData<List<MediaItem>> get() = _media
    val selectedItems: LiveData<List<Uri>?> get() = _selectedItems
    val disabledItems: LiveData<List<Uri>?> get() = _disabledItems
    val menuButtonState: LiveData<MenuButtonState> get() = _menuButtonState
    val showStoragePermissionDeadState: LiveData<Boolean> get() = _showStoragePermissionDeadState

    fun onStoragePermissionCheckPassed(contentResolver: ContentResolver) {
        fetchMedia(contentResolver)
    }

    fun onSelectedMediaItemsChanged(items: List<MediaItem>) {
        onSelectedItemsChanged(items.map { it.uri })
    }

    /**
     * The button hides only in add mode with an empty selection. In update mode, items=[] still
     * gives isVisible=true, so the user can clear an existing selection.
     */
    fun onSelectedItemsChanged(items: List<Uri>) {
        _selectedItems.value = items
        _menuButtonState.value =
            MenuButtonState(
                !(menuButtonTextResId == R.string.common_picker_add_button && items.isEmpty()),
                menuButtonTextResId
            )
    }

    /**
     * A null URI skips the selection update but still refetches. Otherwise the URI is appended to
     * a copy of the current selection, or becomes the only item when there is no selection yet.
     */
    private fun onMediaAdded(contentResolver: ContentResolver, newMediaUri: Uri?) {
        newMediaUri?.let {
            if (selectedItems.value == null) {
                onSelectedItemsChanged(listOf(newMediaUri))
            } else {
                onSelectedItemsChanged(selectedItems.value!!.toMutableList().apply { add(newMediaUri) })
            }
        }

        fetchMedia(contentResolver)
    }

    private fun fetchMedia(contentResolver: ContentResolver) {
        val images = mutableListOf<MediaItem>()
        // Cleared before querying so no stale entries survive; if the query returns a null cursor,
        // the list and map both end up empty.
        mediaItemsByUri.clear()

        queryMediaItems(contentResolver)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val mimeTypeColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val durationColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // Built the same way as getSanitizedContentUri builds its result, so URIs of
                // captured items match the keys stored here.
                val uri = ContentUris.withAppendedId(CONTENT_URI, id)
                val mimeType = cursor.getString(mimeTypeColumn)
                val duration = cursor.getInt(durationColumn)
                val size = cursor.getInt(sizeColumn)

                // Rows rejected by isValidMedia are logged and left out of both the list and the
                // map.
                if (isValidMedia(mimeType, size, duration)) {
                    val item = MediaItem(uri, mimeType, duration)
                    images += item
                    mediaItemsByUri[uri] = item
                } else {
                    println("Warning: Found zero-sized media (${uri.toString()})")
                }
            }
        }

        // Set with value rather than postValue, so this must run on the main thread.
        _media.value = images
    }

    /**
     * URIs missing from the latest fetch are dropped, so the result can be shorter than the input;
     * a null input gives null.
     */
    private fun urisToMediaItems(uris: List<Uri>?): List<MediaItem>? {
        return uris?.mapNotNull { uri ->
            mediaItemsByUri[uri]
        }
    }

    /**
     * Recomputed on every access from the current LiveData values and map.
     */
    val selectedMediaItems get() = urisToMediaItems(selectedItems.value)
    val disabledMediaItems get() = urisToMediaItems(disabledItems.value)

    /**
     * Scan a newly captured image [File] to add it to [MediaStore] and notify the view model
     * that media collection has changed.
     */
    fun onImageCaptured(context: Context, imageFile: File) {
        // The URI is rebuilt twice: once inside addImageFileToMediaStore and again here, before it
        // joins the selection.
        val uri = addImageFileToMediaStore(context, imageFile)
        onMediaAdded(
            context.contentResolver,
            getSanitizedContentUri(context.contentResolver, uri)
        )
    }

    /**
     * Insert a [File] into the system content-backed media store and return [Uri] for the
     * new item.
     */
    private fun addImageFileToMediaStore(context: Context, source: File): Uri {
        val resolver = context.contentResolver
        val uri = FileInputStream(source).use { inputStream ->
            val collectionsDate = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val filename = "NAS_$collectionsDate"
            val fileSize = source.length()
            val mimeType = "image/jpeg"
            resolver.addFileToMediaStore(inputStream, filename, fileSize, mimeType)
        }

        return getSanitizedContentUri(resolver, uri)
    }

    /**
     * Add a newly captured video [Uri] to the selection and notify the view model
     * that media collection has changed.
     */
    fun onVideoCaptured(context: Context, contentUri: Uri?) {
        // A null URI does nothing at all, not even a refetch, unlike a null URI passed to
        // onMediaAdded.
        contentUri?.let {
            val fixedUri = getSanitizedContentUri(context.contentResolver, contentUri)
            onMediaAdded(context.contentResolver, fixedUri)
        }
    }

    /**
     * Strip any prefix (such as a user id) from the content [Uri] by querying for the item
     * by its id and rebuilding the [Uri] from [CONTENT_URI].
     */
    fun getSanitizedContentUri(contentResolver: ContentResolver, contentUri: Uri): Uri {
        // parseId reads the last path segment as the id. For example, a URI ending in /42 is
        // looked up by _ID = 42 and becomes CONTENT_URI/42. Anything other than exactly one
        // matching row throws.
        val id = ContentUris.parseId(contentUri)
        return query(
            contentResolver,
            "${MediaStore.Files.FileColumns._ID} = $id",
            null
        ).use { newCursor: Cursor? ->
            newCursor ?: throw Exception("Unexpected null cursor")
            if (newCursor.count != 1) {
                throw Exception("Unexpected number of uris found (${newCursor.count})")
            }

            val idColumn =
                newCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            // Needed because a cursor starts before its first row.
            newCursor.moveToFirst()
            val id = newCursor.getLong(idColumn)
            ContentUris.withAppendedId(
                CONTENT_URI,
                id
            )
        }
    }

    /**
     * Turns on the dead-state flag; only onReturnedFromAppSettings turns it off.
     */
    fun onShouldShowStoragePermissionRationale() {
        _showStoragePermissionDeadState.value = true
    }

    fun onReturnedFromAppSettings() {
        _showStoragePermissionDeadState.value = false
    }

    companion object {
        private val USE_IS_PENDING = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * Every query and every rebuilt URI uses the external volume of the files table, which
         * holds both images and videos.
         */
        val CONTENT_URI = MediaStore.Files.getContentUri("external")

        val COLLECTION = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        /**
         * The selection is passed with no arguments, so callers embed values directly, as
         * getSanitizedContentUri does with its numeric id; the result may be null.
         */
        fun query(contentResolver: ContentResolver, selection: String, sort: String?): Cursor? {
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Video.Media.DURATION
            )

            return contentResolver.query(
                CONTENT_URI,
                projection,
                selection,
                null,
                sort
            )
        }

        /**
         * Limits rows to the image and video media types, newest first by date added.
         */
        fun queryMediaItems(contentResolver: ContentResolver): Cursor? {
            val selection = """
                   ${MediaStore.Files.FileColumns.MEDIA_TYPE} IN(
                    ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE},
                    ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}
                    )
                    """
            return query(contentResolver, selection, "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")
        }
    }
}
