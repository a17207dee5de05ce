/*
 * Capture-task implementation of TaskDetailsFragmentFactory, delegating to
 * CaptureTaskDetailsFragment.newInstance with the given brief and task ids.
 */
package com.jalsalix.dragon.loggedin.task.capture

import androidx.fragment.app.Fragment

import com.jalsalix.dragon.loggedin.task.TaskDetailsFragmentFactory

object CaptureTaskDetailsDetailsFragmentFactory : TaskDetailsFragmentFactory {
    override fun create(briefId: String, taskId: String): Fragment {
        return CaptureTaskDetailsFragment.newInstance(briefId, taskId)
    }
}
