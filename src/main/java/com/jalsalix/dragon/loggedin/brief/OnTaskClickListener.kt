/*
 * Callbacks for task rows: a row tap passes the id, an icon tap passes the task.
 */
package com.jalsalix.dragon.loggedin.brief

import com.jalsalix.dragon.global.model.Task

interface OnTaskClickListener {
    fun onRowClick(taskId: String)
    fun onIconClick(task: Task)
}
