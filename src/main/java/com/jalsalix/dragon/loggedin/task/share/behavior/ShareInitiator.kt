/*
 * Decides how a list of share items reaches a social channel, then carries that share out.
 * determineBehavior is called first and picks a ShareBehavior from the configured per-media-type
 * count thresholds, the channel and the item count. initiateShare then resolves the items into
 * MediaItems, downloading provided assets through the shared ProvidedAssetStore. It acts on the
 * chosen behavior by launching an Instagram intent, saving to the MediaStore and opening the app,
 * or showing a send chooser. The listener brackets the download and save phases, and each
 * finishing callback may return a delay in milliseconds.
 */
package com.jalsalix.dragon.loggedin.task.share.behavior

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfig
import com.jalsalix.dragon.loggedin.task.share.AppNotInstalledException
import com.jalsalix.dragon.loggedin.task.share.AssetType
import com.jalsalix.dragon.loggedin.task.share.ProvidedAssetStore
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.loggedin.task.share.behavior.ShareInitiator.ShareBehavior.DeepInstagram
import com.jalsalix.dragon.loggedin.task.share.behavior.ShareInitiator.ShareBehavior.SaveThenShallowLink
import com.jalsalix.dragon.loggedin.task.share.behavior.ShareInitiator.ShareBehavior.Sheet
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.mediapicker.MediaType
import com.jalsalix.dragon.mediapicker.addFileToMediaStore
import com.jalsalix.dragon.mediapicker.getMediaType
import com.jalsalix.dragon.mediapicker.getSize
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.delay

class ShareInitiator {
    /**
     * The chosen behavior; a null packageName in Sheet leaves the chooser unrestricted to any one
     * app.
     */
    sealed class ShareBehavior {
        class Sheet(val packageName: String?) : ShareBehavior()
        class DeepInstagram(val socialChannel: SocialChannel) : ShareBehavior()
        class SaveThenShallowLink(val packageName: String) : ShareBehavior()
    }

    /**
     * The Finished callbacks return an optional delay in milliseconds that the caller suspends for
     * before continuing.
     */
    interface InitiateShareListener {
        fun onProvidedAssetDownloadStart()
        fun onProvidedAssetDownloadFinished(): Long?
        fun onShallowLinkSaveStart()
        fun onShallowLinkSaveFinished(): Long?
    }

    /**
     * Mixed means the mime types differ; the threshold values compare the item count against the
     * configured limit for the shared media type.
     */
    enum class AssetComposition {
        Mixed,
        AboveThreshold,
        BelowThreshold
    }


    /**
     * Every provided-asset download made by this initiator goes through this one store.
     */
    private val providedAssetStore = ProvidedAssetStore()

    companion object {
        private fun determineAssetComposition(
            socialConfig: SocialConfig,
            items: List<ShareItem>
        ): AssetComposition {
            // An empty list never reaches the threshold lookup, so it cannot throw for an unknown
            // media type.
            if (items.isEmpty()) {
                return AssetComposition.BelowThreshold
            }
            val mimeTypes = items.map { it.mimeType }
            // If the mime types do not all match, bail -- there are mixed items
            if (getMimeType(mimeTypes) == "*/*") {
                return AssetComposition.Mixed
            }

            // The types all match at this point, so the first item stands for every item.
            val mediaType = items[0].mimeType.getMediaType()
            val threshold = when (mediaType) {
                MediaType.IMAGE -> socialConfig.android.shallowLinkImageThreshold
                MediaType.VIDEO -> socialConfig.android.shallowLinkVideoThreshold
                else -> throw IllegalStateException("Unexpected media type $mediaType determining composition")
            }

            // A missing threshold counts as 0, so any non-empty list is AboveThreshold; with a
            // threshold of 5, five images give BelowThreshold and six give AboveThreshold.
            return if (items.size <= threshold?.toInt() ?: 0) {
                AssetComposition.BelowThreshold
            } else {
                AssetComposition.AboveThreshold
            }
        }
    }

    fun determineBehavior(
        socialChannel: SocialChannel,
        socialConfig: SocialConfig,
        items: List<ShareItem>
    ): ShareBehavior {
        val assetComposition = determineAssetComposition(socialConfig, items)

        // Mixed and over-threshold sets skip every channel-specific case below. They are saved and
        // then opened by shallow link when a package is configured, or shown in an unrestricted
        // chooser otherwise.
        if (assetComposition != AssetComposition.BelowThreshold) {
            val packageName = socialConfig.android.packageName
            return if (packageName == null) {
                Sheet(null)
            } else {
                SaveThenShallowLink(packageName)
            }
        } else if (items.size == 1 && (socialChannel == SocialChannel.instagramStory || (socialChannel == SocialChannel.instagramPost && items[0].assetType != AssetType.Provided))
        ) {
            return DeepInstagram(socialChannel)
        } else if (
            socialChannel == SocialChannel.tikTok &&
            items.size == 1 &&
            items[0].mimeType.getMediaType() == MediaType.IMAGE
        ) {
            // A single TikTok image gets an unrestricted chooser instead of one pinned to the
            // configured package.
            return Sheet(null)
        } else {
            return Sheet(socialConfig.android.packageName)
        }
    }

    internal suspend fun retrieveShareableMediaItems(
        context: Context,
        items: List<ShareItem>,
        listener: InitiateShareListener
    ): List<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()

        // The download callbacks fire only when at least one item is Provided, so all-captured
        // shares never trigger them.
        val hasProvidedAssets = items.any { it.assetType == AssetType.Provided }
        if (hasProvidedAssets) {
            listener.onProvidedAssetDownloadStart()
        }

        for (item in items) {
            when (item.assetType) {
                AssetType.Captured -> {
                    // Captured items are used in place by their full URI, and a null duration
                    // becomes 0.
                    mediaItems.add(MediaItem(item.fullUri, item.mimeType, item.duration ?: 0))
                }
                AssetType.Provided -> {
                    // Result order matches the input order, which the callers rely on when they
                    // take index 0.
                    val uri = providedAssetStore.retrieve(context, item)
                    mediaItems.add(MediaItem(uri, item.mimeType, item.duration ?: 0))
                }
            }
        }

        // The listener may request a delay once the provided assets have been downloaded
        if (hasProvidedAssets) {
            listener.onProvidedAssetDownloadFinished()?.let {
                delay(it)
            }
        }
        return mediaItems
    }

    suspend fun initiateShare(
        activity: Activity,
        socialChannel: SocialChannel,
        socialConfig: SocialConfig,
        behavior: ShareBehavior,
        items: List<ShareItem>,
        listener: InitiateShareListener
    ) {
        val mediaItems = retrieveShareableMediaItems(activity, items, listener)

        val intent = when (behavior) {
            is DeepInstagram -> {
                // Indexing the first item assumes items is non-empty.
                createInstagramIntent(activity, socialChannel, mediaItems[0])
            }
            is SaveThenShallowLink -> {
                // The save completes, including any listener delay, before the app is launched.
                saveMediaItemsToMediaStore(activity.contentResolver, mediaItems, listener)
                createShallowLaunchIntent(activity, socialChannel, socialConfig)
            }
            is Sheet -> {
                val shareIntent =
                    if (items.size == 1) createSendIntent(mediaItems[0]) else createSendMultipleIntent(
                        mediaItems
                    )
                val chooser = Intent.createChooser(shareIntent.setPackage(behavior.packageName), null)

                // The chooser is built before this check, but it is discarded if the package is
                // not installed, and the caller receives AppNotInstalledException instead.
                if (behavior.packageName != null && !isAppInstalled(activity.packageManager, behavior.packageName)) {
                    throw AppNotInstalledException(socialChannel)
                }

                chooser
            }
        }

        // Only a non-null intent is started.
        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Opens the configured app again without retrieving or saving any media.
     */
    fun resumeShare(activity: Activity, socialChannel: SocialChannel, socialConfig: SocialConfig) {
        activity.startActivity(
            createShallowLaunchIntent(
                activity,
                socialChannel,
                socialConfig
            )
        )
    }

    suspend fun saveShareItemsToMediaStore(
        context: Context,
        shareItems: List<ShareItem>,
        listener: InitiateShareListener
    ) {
        // Saves without launching anything; provided assets are still downloaded first.
        val mediaItems = retrieveShareableMediaItems(context, shareItems, listener)
        saveMediaItemsToMediaStore(context.contentResolver, mediaItems, listener)
    }

    internal suspend fun saveMediaItemsToMediaStore(
        contentResolver: ContentResolver,
        mediaItems: List<MediaItem>,
        listener: InitiateShareListener
    ) {
        listener.onShallowLinkSaveStart()
        mediaItems.forEach { mediaItem ->
            val newName =
                "NAS_Share_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}"
            // A null size from getSize throws here and aborts the remaining items.
            val size = contentResolver.getSize(mediaItem.uri)!!

            // When the stream cannot be opened, that item is skipped without an error.
            contentResolver.openInputStream(mediaItem.uri)?.use {
                contentResolver.addFileToMediaStore(it, newName, size, mediaItem.mimeType)
            }
        }
        listener.onShallowLinkSaveFinished()?.let {
            delay(it)
        }
    }
}
