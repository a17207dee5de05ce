package com.jalsalix.dragon.loggedin.task

/**
 * What a task details fragment may ask of the [TaskActivity] that hosts it.
 */
interface TaskActivityController {
    /**
     * Shows the action button in [style], or hides it when [style] is null. A null [onClick]
     * leaves the button shown but disabled.
     */
    fun setActionButton(style: ButtonStyle?, onClick: (() -> Unit)?)

    /**
     * Marks the shown task complete and closes the screen once the backend has it.
     */
    fun completeTask()
}
