package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class AthleteBriefTask(

// unique identifier of the athlete task
	@Json(name = "id")
	val id: String,

// unique identifier of the assignment
	@Json(name = "briefId")
	val briefId: String,

// title of action item
	@Json(name = "title")
	val title: String,

// type of task
	@Json(name = "type")
	val type: TaskType,

// assets submitted
	@Json(name = "assets")
	val assets: List<AttachedAsset>,

// state of action item
	@Json(name = "state")
	val state: AthleteTaskState,

// date action item was created
	@Json(name = "creationDate")
	val creationDate: OffsetDateTime,

// date action item was last modified
	@Json(name = "modificationDate")
	val modificationDate: OffsetDateTime,

// description of the action item
	@Json(name = "description")
	val description: String? = null,

// flag if contact can submit a captured asset
	@Json(name = "allowCapturedAssets")
	val allowCapturedAssets: Boolean? = null,

// flag if contact can submit a provided asset
	@Json(name = "allowProvidedAssets")
	val allowProvidedAssets: Boolean? = null,

// caption
	@Json(name = "caption")
	val caption: String? = null,

// link
	@Json(name = "link")
	val link: String? = null,

// repost post date
	@Json(name = "repostPostDate")
	val repostPostDate: OffsetDateTime? = null,

// repost post date enabled
	@Json(name = "repostPostDateEnabled")
	val repostPostDateEnabled: Boolean? = null,

// repost source
	@Json(name = "repostSourceName")
	val repostSourceName: String? = null,

// repost destination
	@Json(name = "repostDestinationName")
	val repostDestinationName: String? = null,

// repost url
	@Json(name = "repostUrl")
	val repostUrl: String? = null,

// social media channel
	@Json(name = "socialChannel")
	val socialChannel: SocialChannel? = null,

// tags
	@Json(name = "tags")
	val tags: List<String>? = null,

// date action item was completed
	@Json(name = "completionDate")
	val completionDate: OffsetDateTime? = null
)
