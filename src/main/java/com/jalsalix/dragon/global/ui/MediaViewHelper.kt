/*
 * Binds a media thumbnail and its video duration badge onto a fixed set of views. The three public
 * setters just reduce their item types to a uri, a video flag and a duration for bind. bind starts
 * the image load on a main-thread coroutine and sets the badge views synchronously. The last bound
 * uri is remembered, so binding the same uri again does nothing.
 */
package com.jalsalix.dragon.global.ui

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.mediapicker.MediaType
import com.jalsalix.dragon.mediapicker.getMediaType
import com.jalsalix.dragon.mediapicker.millisecondsToTimestamp
import com.jalsalix.image.ImageSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MediaViewHelper(
  val imageView: ImageView,
  private val durationTextView: TextView,
  private val durationBackgroundView: View,
  private val playIconView: View? = null
) {

  private val scope = CoroutineScope(Dispatchers.Main)
  private var lastLoadedUri: Uri? = null

  fun setMediaItem(item: MediaItem) {
    bind(item.uri, item.mimeType.getMediaType() == MediaType.VIDEO, item.duration)
  }

  fun setCapturedAsset(asset: CapturedAsset) {
    bind(
      asset.uri,
      asset.meta.mimeType.getMediaType() == MediaType.VIDEO,
      asset.meta.duration
    )
  }

  fun setShareItem(item: ShareItem, useThumbnail: Boolean) {
    bind(
      if (useThumbnail) item.thumbnailUri else item.fullUri,
      item.mimeType.getMediaType() == MediaType.VIDEO,
      item.duration
    )
  }

  private fun bind(uri: Uri, isVideo: Boolean, duration: Int?) {
    // A repeated uri skips both the image reload and the badge update; switching setShareItem
    // between thumbnail and full uri counts as a new uri.
    if (lastLoadedUri == uri) {
      return
    }
    scope.launch {
      ApplicationScopedModuleImpl.imageProvider.loadImage(
        ImageSource.Uri(uri),
        imageView
      )
    }

    // show video indicator or not.
    val shouldShowVideoIndicator = isVideo && duration != null && duration > 0
    // A video with a null or zero duration gets no badge, the same as a non-video.
    if (shouldShowVideoIndicator) {
      // The elvis only satisfies the compiler, because the flag already implies that duration is
      // non-null.
      durationTextView.text = (duration ?: 0).millisecondsToTimestamp()
    }
    durationBackgroundView.visibility = shouldShowVideoIndicator.toVisibility()
    durationTextView.visibility = shouldShowVideoIndicator.toVisibility()
    playIconView?.visibility = shouldShowVideoIndicator.toVisibility()
    lastLoadedUri = uri
  }
}
