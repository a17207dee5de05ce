/*
 * Turns a share item's remote asset into a content Uri backed by the app cache. The suspend
 * retrieve call hands the work to an IO coroutine, which picks a file extension from the item's
 * MIME type. It downloads into a partial file only when no cached copy exists, renames that file
 * into place, and resumes the caller with a FileProvider Uri. getCachedProvidedAssetFile names
 * both the partial file and the final file, so the two share the same asset id and extension.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.jalsalix.dragon.R
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ProvidedAssetStore {
  suspend fun retrieve(context: Context, item: ShareItem): Uri =
    suspendCancellableCoroutine { continuation ->
      CoroutineScope(Dispatchers.IO).launch {
        try {
          // A MIME type with no known extension fails the whole call with
          // UnsupportedOperationException.
          val extension = MimeTypeMap
            .getSingleton()
            .getExtensionFromMimeType(item.mimeType)
            ?: throw UnsupportedOperationException("${item.mimeType} not supported for provided assets")

          val finalFile = getCachedProvidedAssetFile(context, item.assetId, extension, downloaded = true)

          // Download into a ".part" file first and only rename it once the copy has completed.
          if (!finalFile.exists()) {
            val partialFile = getCachedProvidedAssetFile(context, item.assetId, extension, downloaded = false)
            URL(item.fullUri.toString()).openStream().use { input ->
              FileOutputStream(partialFile).use { output ->
                input.copyTo(output)
              }
            }

            // A failed rename throws, so a cached file under the final name only ever comes from a
            // completed copy.
            if (!partialFile.renameTo(finalFile)) {
              throw RuntimeException("Failed to move downloaded file.")
            }
          }

          continuation.resume(
            FileProvider.getUriForFile(
              context,
              context.getString(R.string.media_picker_file_provider_authority),
              finalFile
            )
          ) {
            // Nothing to clean up on cancellation.
          }
        } catch (e: Exception) {
          // Any failure in the steps above, including the download, surfaces as an exception
          // thrown from retrieve.
          continuation.resumeWithException(e)
        }
      }
    }

  /**
   * For example, id abc with extension jpg gives asset-id-abc.jpg, or asset-id-abc.jpg.part for
   * the partial file. A null assetId falls back to the current time, so such names seldom repeat
   * and the cache check rarely matches.
   */
  internal fun getCachedProvidedAssetFile(context: Context, assetId: String?, extension: String, downloaded: Boolean): File {
    return File(
      context.cacheDir,
      "asset-id-${assetId ?: System.currentTimeMillis()}.${if (downloaded) extension else "$extension.part"}"
    )
  }
}
