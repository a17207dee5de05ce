/*
 * Helpers for reading a content URI's size, copying a stream into a new MediaStore image or video
 * entry, finding and deleting media rows that are empty, and checking basic media metadata.
 * addFileToMediaStore inserts the row first, then writes the bytes, then (on Android Q and later)
 * clears the pending flag. If writing or unpending fails, it deletes the inserted row and
 * rethrows. findEmptyMediaItems calls doesUriHaveFile on each scanned item to tell whether it
 * still has a readable file.
 */
package com.jalsalix.dragon.mediapicker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.FileNotFoundException
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import android.webkit.MimeTypeMap

/**
 * On Q and later a new row is inserted as pending, so other apps don't see it until the copy
 * finishes; earlier versions get the size written up front instead.
 */
private val USE_IS_PENDING = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q


fun ContentResolver.getSize(contentUri: Uri): Long? {
    query(contentUri, null, null, null, null)?.use { cursor ->
        val sizeColumnIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
        // Returns null when the query gives no cursor or no rows; only the first row's size is
        // read.
        if (!cursor.moveToFirst()) return null

        return cursor.getLong(sizeColumnIndex)

    }
    return null
}

fun ContentResolver.addFileToMediaStore(
    inputStream: InputStream,
    filenameNoExt: String,
    size: Long,
    mimeType: String
): Uri {
    val extVals = ContentValues()
    // For example, "image/jpeg" gives "jpg", so "photo" becomes "photo.jpg"; a MIME type with no
    // known extension keeps the bare name.
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    val filename = if (extension != null) "$filenameNoExt.$extension" else filenameNoExt

    extVals.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
    extVals.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)

    if (USE_IS_PENDING) {
        extVals.put(MediaStore.MediaColumns.IS_PENDING, 1)
    } else {
        extVals.put(MediaStore.MediaColumns.SIZE, size)
    }

    // Only images and videos have a collection, so OTHER throws before any row is inserted.
    val collectionUri = when (mimeType.getMediaType()) {
        MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> throw UnsupportedOperationException("Unsupported mime type $mimeType")
    }

    val uri = insert(collectionUri, extVals) ?: throw NullPointerException("Unexpected null uri on insert")

    try {
        // Copies in 1 KB chunks until read reports end of stream.
        openOutputStream(uri)?.use { outputStream ->
            val buf = ByteArray(1024)
            while (true) {
                val len = inputStream.read(buf)
                if (len <= 0) break
                outputStream.write(buf, 0, len)
            }
            outputStream.flush()
        }
    } catch (e: Exception) {
        // Removes the half-written row so no empty entry is left behind, then rethrows.
        delete(uri, null, null)
        throw e
    }

    try {
        if (USE_IS_PENDING) {
            // Clearing first means the update touches only IS_PENDING, not the name and type set
            // at insert.
            extVals.clear()
            extVals.put(MediaStore.MediaColumns.IS_PENDING, 0)

            update(uri, extVals, null, null)
        }

    } catch (e: Exception) {
        delete(uri, null, null)
        throw e
    }

    return uri
}

fun ContentResolver.doesUriHaveFile(uri: Uri): Boolean {
    return try {
        // Only FileNotFoundException counts as having no file; other exceptions reach the caller.
        // The descriptor is closed at once.
        openFileDescriptor(uri, "r")?.use { true } ?: false
    } catch (fnfe: FileNotFoundException) {
        false
    }
}

suspend fun findEmptyMediaItems(
    context: Context,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
): List<Uri> {
    // Runs the scan on the given dispatcher and hands the collected list, or the scan's failure,
    // back to the suspended caller.
    return suspendCancellableCoroutine { cont ->
        scope.launch(dispatcher) {
            try {
                // Collects every row that has zero size or no openable file.
                val emptyList = mutableListOf<Uri>()
                MediaPickerViewModel.queryMediaItems(context.contentResolver)?.use { cursor ->
                    val mediaIdColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    val mediaSizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(mediaIdColumn)
                        // Builds each item's URI from MediaPickerViewModel.CONTENT_URI and the row
                        // id.
                        val uri = ContentUris.withAppendedId(MediaPickerViewModel.CONTENT_URI, id)

                        val size = cursor.getInt(mediaSizeColumn)

                        // A size of 0 short-circuits the check, so such items are never opened.
                        if (size == 0 || !context.contentResolver.doesUriHaveFile(uri)) {
                            println("Found zero-sized media ($uri)")
                            emptyList.add(uri)
                        }
                    }
                }
                cont.resume(emptyList) {}
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }
}

/**
 * Returns the sum of the per-URI delete counts; for example, three URIs where one deletes nothing
 * gives 2.
 */
fun ContentResolver.deleteContentUris(contentUris: List<Uri>): Int {
    var deletedCount = 0
    contentUris.forEach { uri ->
        val count = delete(uri, null, null)

        if (count > 0) {
            println("Delete succeeded")
            deletedCount += count
        } else println("Nothing deleted")
    }
    return deletedCount
}

fun isValidMedia(mimeType: String, size: Int, duration: Int): Boolean {
    // Size must be positive for every type. For example, a video with size 500 and duration 0 is
    // invalid, while an image with size 500 is valid whatever its duration.
    if (size <= 0) return false

    val mediaType = mimeType.getMediaType()

    if (mediaType == MediaType.VIDEO && duration == 0) return false

    return true
}
