/*
 * Builds an in-memory Brief for the view tests, without a backend. Dates are relative to now, so a
 * closeDate before now gives an expired brief and one after now gives an open one. Each state
 * given adds one generic text task.
 */
package com.jalsalix.dragon.global.ui

import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import java.time.OffsetDateTime

/**
 * A brief open since 30 days ago and closing at closeDate, with one text task per given state.
 */
fun briefWith(closeDate: OffsetDateTime, vararg taskStates: AthleteTaskState): Brief {
    val openDate = OffsetDateTime.now().minusDays(30)
    // Ids follow argument order: briefWith(date, complete, incomplete) yields task-0 complete and
    // task-1 incomplete, both in brief-1; passing no states gives no tasks.
    val tasks = taskStates.mapIndexed { index, state ->
        Task(
            "task-$index", "brief-1", "Task $index", TaskType.genericText, state, openDate,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            emptyList(), null
        )
    }
    // The ids and the markdown description are fixed, and openDate is passed for three date
    // arguments besides closeDate.
    return Brief(
        "brief-1", "Spring run", "Run in the **park**.", emptyList(), emptyList(),
        openDate, closeDate, openDate, openDate, null, tasks
    )
}
