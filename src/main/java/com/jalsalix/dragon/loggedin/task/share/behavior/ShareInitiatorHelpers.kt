/*
 * Builds Android share intents for picked media items, choosing a different shape for each target.
 * Single items go out with ACTION_SEND and their own MIME type, while several items go out with
 * ACTION_SEND_MULTIPLE and one wildcard type derived by getMimeType. Launch intents come from the
 * package named in SocialConfig, and Instagram intents use a channel-specific action. Missing apps
 * are reported in two ways: isAppInstalled returns false, while the intent builders throw
 * AppNotInstalledException. No state is shared between the functions.
 */
package com.jalsalix.dragon.loggedin.task.share.behavior

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfig
import com.jalsalix.dragon.loggedin.task.share.AppNotInstalledException
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.mediapicker.MediaType
import com.jalsalix.dragon.mediapicker.getMediaType

/**
 * Single-item share that carries the item's own MIME type and passes its URI as the stream extra.
 */
fun createSendIntent(item: MediaItem) =
    Intent(Intent.ACTION_SEND)
        .setType(item.mimeType)
        .putExtra(Intent.EXTRA_STREAM, item.uri)

@Suppress("DEPRECATION")
fun getMimeType(mimeTypes: List<String>): String = when {
    mimeTypes.isNotEmpty() &&
            mimeTypes.all { mimeTypes[0].getMediaType() == it.getMediaType() } -> {
        when {
            // All items share one media type, so guess a wildcard type from the first item
            mimeTypes[0].getMediaType() == MediaType.IMAGE -> "image/*"
            mimeTypes[0].getMediaType() == MediaType.VIDEO -> "video/*"
            else -> "*/*"

        }
    }

    else -> "*/*"
}

/**
 * Multi-item share whose single type comes from getMimeType over all the items' MIME types.
 */
fun createSendMultipleIntent(items: List<MediaItem>) =
    Intent(Intent.ACTION_SEND_MULTIPLE)
        .setType(
            getMimeType(
                items.map { it.mimeType }
            )
        )
        .putExtra(
            Intent.EXTRA_STREAM,
            items
                .map { it.uri }
                // copied into a java.util.ArrayList so it is put as a Serializable extra
                .let { ArrayList(it) }
        )

/**
 * Only whether getPackageInfo throws NameNotFoundException matters; the returned info is
 * discarded, and any other exception propagates.
 */
fun isAppInstalled(packageManager: PackageManager, packageName: String) = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Returns null when the config has no Android package name, and throws AppNotInstalledException
 * when the package has no launch intent.
 */
fun createShallowLaunchIntent(
    activity: Activity,
    socialChannel: SocialChannel,
    socialConfig: SocialConfig
): Intent? {
    val packageName =
        socialConfig.android.packageName ?: run {
            // This return leaves createShallowLaunchIntent itself, not just the run block.
            return null
        }
    return activity.packageManager.getLaunchIntentForPackage(packageName)
        ?: throw AppNotInstalledException(socialChannel)
}

@SuppressLint("QueryPermissionsNeeded")
fun createInstagramIntent(activity: Activity, socialChannel: SocialChannel, item: MediaItem): Intent {
    // Only the two Instagram channels pass; any other channel throws before an intent is built.
    val action = when (socialChannel) {
        SocialChannel.instagramStory -> "com.instagram.share.ADD_TO_STORY"
        SocialChannel.instagramPost -> "com.instagram.share.ADD_TO_FEED"
        else -> throw IllegalStateException()
    }

    val sendIntent = Intent(action)
    sendIntent.putExtra("source_application", "com.jalsalix.dragon")
    // Lets the receiving activity read item.uri.
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    when (socialChannel) {
        // Stories take the URI as intent data with the type, while posts take it as EXTRA_STREAM
        // like createSendIntent.
        SocialChannel.instagramStory -> {

            // Set story item
            sendIntent
                .setDataAndType(
                    item.uri,
                    item.mimeType
                )

        }

        SocialChannel.instagramPost -> {
            // Set post item
            sendIntent
                .setType(item.mimeType)
                .putExtra(Intent.EXTRA_STREAM, item.uri)

        }

        else -> {
        }
    }

    // Resolves the fully built intent, so the check tests for an activity that handles this action
    // with this data and type, not just for an installed package.
    val isInstagramAppInstalled =
        activity.packageManager.resolveActivity(sendIntent, 0) != null
    if (isInstagramAppInstalled) {
        return sendIntent
    } else {
        throw AppNotInstalledException(socialChannel)
    }
}
