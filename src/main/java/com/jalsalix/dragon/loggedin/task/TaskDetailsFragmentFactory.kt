package com.jalsalix.dragon.loggedin.task

import androidx.fragment.app.Fragment

import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsDetailsFragmentFactory
import com.jalsalix.dragon.loggedin.task.repost.RepostDetailsFragmentFactory
import com.jalsalix.dragon.loggedin.task.share.ShareTaskDetailsDetailsFragmentFactory

/**
 * Builds the details fragment that [TaskActivity] hosts for one kind of task.
 */
interface TaskDetailsFragmentFactory {
    fun create(briefId: String, taskId: String): Fragment

    companion object {
        /**
         * Asset requests get the capture screen; share tasks on a repost channel the repost
         * screen, other share tasks the share screen. Other task types have no details fragment.
         */
        fun forTask(taskType: TaskType, socialChannel: SocialChannel?): TaskDetailsFragmentFactory? =
            when (taskType) {
                TaskType.assetRequest -> CaptureTaskDetailsDetailsFragmentFactory
                TaskType.shareToSocial -> when (socialChannel) {
                    SocialChannel.otherRepost, SocialChannel.instagramStoryRepost -> RepostDetailsFragmentFactory
                    else -> ShareTaskDetailsDetailsFragmentFactory
                }
                else -> null
            }
    }
}
