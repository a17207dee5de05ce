/*
 * Creates the details screen for a repost task by passing the brief and task ids to
 * RepostTaskDetailsFragment.newInstance.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.fragment.app.Fragment

import com.jalsalix.dragon.loggedin.task.TaskDetailsFragmentFactory

object RepostDetailsFragmentFactory : TaskDetailsFragmentFactory {
    override fun create(briefId: String, taskId: String): Fragment = RepostTaskDetailsFragment.newInstance(briefId, taskId)
}
