/*
 * Singleton that builds the share task details screen from a brief ID and task ID through the
 * fragment's newInstance.
 */
package com.jalsalix.dragon.loggedin.task.share

import androidx.fragment.app.Fragment

import com.jalsalix.dragon.loggedin.task.TaskDetailsFragmentFactory

object ShareTaskDetailsDetailsFragmentFactory : TaskDetailsFragmentFactory {
    override fun create(briefId: String, taskId: String): Fragment =
        ShareTaskDetailsFragment.newInstance(briefId, taskId)
}
