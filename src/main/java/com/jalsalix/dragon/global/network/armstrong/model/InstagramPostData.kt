package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Data of an Instagram post.
 *
 * @param athleteTaskIgPostId The athlete-task-ig-post ID of this Instagram post
 * @param type The match type of this post
 * @param shortcode The underlying Instagram shortcode of this post
 * @param thumbnailUrl The thumbnail URL for this post
 * @param postDate The date the Instagram post was posted
 * @param matchingTags Any matching hash-tags from this Instagram post
 * @param width The width of the image or video
 * @param height The height of the image or video
 * @param internallyHostedThumbnailUrl Internally hosted URL of the thumbnail
 * @param internallyHostedFullResUrl Internally hosted URL of the full resolution media
 * @param duration The duration of the video
 * @param expirationDate The date and time when this post expires
 * @param transferError A potential error message describing why this post failed to transfer
 * @param postedWithoutApp If the post was posted without the app
 */

data class InstagramPostData (

    /* The athlete-task-ig-post ID of this Instagram post */
    @Json(name = "athleteTaskIgPostId")
        val athleteTaskIgPostId: String,

    /* The match type of this post */
    @Json(name = "type")
        val type: InstagramMatchType,

    /* The underlying Instagram shortcode of this post */
    @Json(name = "shortcode")
        val shortcode: String,

    /* The thumbnail URL for this post */
    @Json(name = "thumbnailUrl")
        val thumbnailUrl: String,

    /* The date the Instagram post was posted */
    @Json(name = "postDate")
        val postDate: OffsetDateTime,

    /* Any matching hash-tags from this Instagram post */
    @Json(name = "matchingTags")
        val matchingTags: List<String>,

    /* The width of the image or video */
    @Json(name = "width")
        val width: Double,

    /* The height of the image or video */
    @Json(name = "height")
        val height: Double,

    /* Internally hosted URL of the thumbnail */
    @Json(name = "internallyHostedThumbnailUrl")
        val internallyHostedThumbnailUrl: String? = null,

    /* Internally hosted URL of the full resolution media */
    @Json(name = "internallyHostedFullResUrl")
        val internallyHostedFullResUrl: String? = null,

    /* The duration of the video */
    @Json(name = "duration")
        val duration: Double? = null,

    /* The date and time when this post expires */
    @Json(name = "expirationDate")
        val expirationDate: OffsetDateTime? = null,

    /* A potential error message describing why this post failed to transfer */
    @Json(name = "transferError")
        val transferError: String? = null,

    /* If the post was posted without the app */
    @Json(name = "postedWithoutApp")
        val postedWithoutApp: Boolean? = null

)
