/*
 * Checks ShareInitiator.determineBehavior against one fixed config, turning each result into a
 * short string so that one test can assert many channel and item combinations. The path helper
 * builds a new ShareInitiator for every call, so no state carries from one assertion to the next.
 */
package com.jalsalix.dragon.loggedin.task.share.behavior

import android.net.Uri
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfig
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfigAndroid
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfigIos
import com.jalsalix.dragon.loggedin.task.share.AssetType
import com.jalsalix.dragon.loggedin.task.share.ShareItem
import com.jalsalix.dragon.loggedin.task.share.behavior.ShareInitiator.ShareBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ShareInitiator picks the share path from the channel, the items and the config's thresholds.
 */
@RunWith(RobolectricTestRunner::class)
class ShareInitiatorTest {
    /**
     * Every expected sheet and save path below reports this config's package name, except the
     * tikTok case with one provided item.
     */
    private val config = SocialConfig(android = SocialConfigAndroid("com.example.social", 2.0, 1.0), friendlyName = "Social", ios = SocialConfigIos())

    /**
     * Both URIs and the id are fixed, so items differ only in asset type and MIME type.
     */
    private fun item(assetType: AssetType, mimeType: String = "image/png") =
        ShareItem(Uri.parse("content://assets/1"), Uri.parse("content://assets/1"), mimeType, null, assetType, "1")

    /** The path as "kind:package" (or "kind:channel"), for short comparisons. */
    private fun path(channel: SocialChannel, vararg items: ShareItem) = when (val behavior = ShareInitiator().determineBehavior(channel, config, items.toList())) {
        is ShareBehavior.Sheet -> "sheet:${behavior.packageName}"
        is ShareBehavior.DeepInstagram -> "instagram:${behavior.socialChannel}"
        is ShareBehavior.SaveThenShallowLink -> "save:${behavior.packageName}"
    }

    @Test
    fun picksThePathFromTheChannelTheItemsAndTheThresholds() {
        val provided = item(AssetType.Provided)
        val captured = item(AssetType.Captured)
        // With one item the channel decides: a story takes the deep path even for a provided
        // asset, while a post takes it only for a captured one.
        assertEquals("instagram:instagramStory", path(SocialChannel.instagramStory, provided))
        assertEquals("instagram:instagramPost", path(SocialChannel.instagramPost, captured))
        assertEquals("sheet:com.example.social", path(SocialChannel.instagramPost, provided))
        assertEquals("sheet:com.example.social", path(SocialChannel.instagramPost, provided, captured))
        // A third item moves the same post to save-then-link, although two items still gave the
        // sheet.
        assertEquals("save:com.example.social", path(SocialChannel.instagramPost, provided, captured, provided))
        // On the other channel, two items where one is a video already give the save path.
        assertEquals("save:com.example.social", path(SocialChannel.other, provided, item(AssetType.Provided, "video/mp4")))
        // With one provided item the expected tikTok sheet has no package, yet with no items at
        // all it carries the config's package.
        assertEquals("sheet:null", path(SocialChannel.tikTok, provided))
        assertEquals("sheet:com.example.social", path(SocialChannel.tikTok))
    }
}
