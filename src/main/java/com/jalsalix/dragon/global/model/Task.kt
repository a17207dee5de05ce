/*
 * Builds the app's task model from a network AthleteBriefTask, with one derived field: a
 * SocialPostInfo assembled from the per-channel social settings in ConfigProvider. The secondary
 * constructor copies the network fields one to one, takes captured assets from the caller, and
 * calls getSocialInfo with the config's social map. The social info is computed once, at
 * construction, so later config changes do not reach an existing Task.
 */
package com.jalsalix.dragon.global.model

import com.jalsalix.dragon.global.config.ConfigProvider
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefTask
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.AttachedAsset
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfig
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import java.time.OffsetDateTime

class Task(
        val id: String,
        val briefId: String,
        val title: String,
        val type: TaskType,
        val state: AthleteTaskState,
        val creationDate: OffsetDateTime,
        val allowCapturedAssets: Boolean?,
        val allowProvidedAssets: Boolean?,
        val completionDate: OffsetDateTime?,
        val description: String?,
        val socialChannel: SocialChannel?,
        val caption: String?,
        val tags: List<String>?,
        val link: String?,
        val repostPostDate: OffsetDateTime?,
        val repostPostDateEnabled: Boolean?,
        val repostSourceName: String?,
        val repostDestinationName: String?,
        val repostUrl: String?,
        val socialPostInfo: SocialPostInfo?,
        val attachedAssets: List<AttachedAsset>,
        val capturedAssets: List<CapturedAsset>?
) {
        companion object {
                /**
                 * Returns null when the config map or the task's channel is null, or when the
                 * channel has no config entry. Otherwise it adds fields in a fixed order (caption,
                 * tags, link), each only when both its label and its value are non-null, so the
                 * result can carry an empty field list.
                 */
                private fun getSocialInfo(socialConfig: Map<String, SocialConfig>?, task: AthleteBriefTask): SocialPostInfo? {

                        val fields = mutableListOf<SocialPostField>()
                        val socialChannel = task.socialChannel

                        if (socialConfig != null && socialChannel != null) {
                                // The map is keyed by the channel's string value, and a missing
                                // key yields no info at all rather than an empty one.
                                val config = socialConfig[socialChannel.value] ?: return null
                                val captionLabel = config.captionLabel
                                val caption = task.caption

                                if (captionLabel != null && caption != null) {
                                        fields.add(SocialPostField(captionLabel, caption, SocialPostFieldType.Caption))
                                }

                                val tagsLabel = config.tagsLabel
                                val tags = task.tags

                                if (tagsLabel != null && tags != null) {
                                        // Tags are space-joined, so ["run", "fast"] becomes "run
                                        // fast"; an empty non-null list still adds a Tags field
                                        // with an empty value.
                                        val tagsValue = tags.joinToString(separator = " ")
                                        fields.add(SocialPostField(tagsLabel, tagsValue, SocialPostFieldType.Tags))
                                }

                                val linkLabel = config.linkLabel
                                val link = task.link

                                if (linkLabel != null && link != null) {
                                        fields.add(SocialPostField(linkLabel, link, SocialPostFieldType.Link))
                                }

                                // The "other" channel never shows a friendly name, even if its
                                // config has one.
                                val name: String? = if (socialChannel != SocialChannel.other) {
                                        config.friendlyName
                                } else {
                                        null
                                }

                                return SocialPostInfo(name, fields)
                        }

                        return null
                }
        }

        /**
         * When config.config is null, the social map passed on is null and socialPostInfo ends up
         * null.
         */
        constructor(armstrongTask: AthleteBriefTask,
                    capturedAssets: List<CapturedAsset>?,
                    config: ConfigProvider) : this(
                id = armstrongTask.id,
                briefId = armstrongTask.briefId,
                title = armstrongTask.title,
                type = armstrongTask.type,
                state = armstrongTask.state,
                creationDate = armstrongTask.creationDate,
                allowCapturedAssets = armstrongTask.allowCapturedAssets,
                allowProvidedAssets = armstrongTask.allowProvidedAssets,
                completionDate = armstrongTask.completionDate,
                description = armstrongTask.description,
                socialChannel = armstrongTask.socialChannel,
                caption = armstrongTask.caption,
                tags = armstrongTask.tags,
                link = armstrongTask.link,
                repostPostDate = armstrongTask.repostPostDate,
                repostPostDateEnabled = armstrongTask.repostPostDateEnabled,
                repostSourceName = armstrongTask.repostSourceName,
                repostDestinationName = armstrongTask.repostDestinationName,
                repostUrl = armstrongTask.repostUrl,
                socialPostInfo = getSocialInfo(config.config?.social, armstrongTask),
                attachedAssets = armstrongTask.assets,
                capturedAssets = capturedAssets
        )
}
