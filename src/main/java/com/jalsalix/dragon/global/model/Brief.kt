/*
 * Models a brief and its tasks, built from an AthleteBrief plus tasks supplied separately. At
 * construction it gathers captured assets from asset-request tasks. It then derives whether any
 * asset is submitted, and an overall state from those assets and the task states. These values are
 * fixed once the brief is built, whereas expiry is checked against the clock on every read.
 */
package com.jalsalix.dragon.global.model

import com.jalsalix.dragon.global.network.armstrong.model.AthleteBrief
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import java.time.OffsetDateTime

class Brief(
    val id: String,
    val title: String,
    val description: String,
    val referenceUrls: List<String>,
    val teamContactEmails: List<String>,
    val openDate: OffsetDateTime,
    val closeDate: OffsetDateTime,
    val creationDate: OffsetDateTime,
    val modificationDate: OffsetDateTime,
    val inspiration: String?,
    val tasks: List<Task>,
) {
    enum class State {
        NOT_STARTED,
        IN_PROGRESS,
        UPLOADING,
        UPLOAD_ERROR,
        COMPLETE,
    }

    constructor(
        armstrongBrief: AthleteBrief,
        tasks: List<Task>,
    ): this(
        id = armstrongBrief.id,
        title = armstrongBrief.title,
        description = armstrongBrief.description,
        referenceUrls = armstrongBrief.referenceUrls,
        teamContactEmails = armstrongBrief.teamContactEmails,
        openDate = armstrongBrief.openDate,
        closeDate = armstrongBrief.closeDate,
        creationDate = armstrongBrief.creationDate,
        modificationDate = armstrongBrief.modificationDate,
        inspiration = armstrongBrief.inspiration,
        tasks = tasks,
    )

    /**
     * Compares with the current time on each access, so the result can change during the object's
     * lifetime.
     */
    val isExpired: Boolean get() = closeDate.isBefore(OffsetDateTime.now())

    /**
     * Must stay declared before state, because calculateBriefState reads assets during
     * construction. A later declaration would leave it still null there and make the call throw.
     */
    val assets: List<CapturedAsset> = flattenCapturedAssets(tasks)

    fun getTaskById(id: String) = tasks.firstOrNull { it.id == id }

    val hasSubmittedAssets: Boolean = assets.any { it.state is CapturedAssetState.Submitted }

    val state: State = calculateBriefState(this)

    companion object {
        fun calculateBriefState(brief: Brief): State {

            // Checks run in order and the first match wins. For example, a brief whose tasks are
            // all done is COMPLETE even if an asset failed, and an empty task list also counts as
            // COMPLETE.
            return when {
                // are all tasks complete?
                brief.tasks.none { it.state == AthleteTaskState.incomplete } -> State.COMPLETE
                // if there are any failed assets
                brief.assets.any { it.state is CapturedAssetState.Staged && it.state.details is StagedCapturedAssetDetails.Failed } -> State.UPLOAD_ERROR
                // if there are any in-progress assets
                brief.assets.any { it.state is CapturedAssetState.Staged && it.state.details is StagedCapturedAssetDetails.InProgress } -> State.IN_PROGRESS
                // if there are any tasks currently in_progress
                brief.tasks.any { it.state !== AthleteTaskState.incomplete } -> State.IN_PROGRESS
                // are there any staged CapturedAssets
                brief.assets.any { it.state is CapturedAssetState.Staged } -> State.IN_PROGRESS
                // if none of these conditions are met
                else -> State.NOT_STARTED
            }
        }

        // Keeps task order and skips tasks whose capturedAssets is null. Tasks of other types
        // contribute nothing.
        fun flattenCapturedAssets(tasks: List<Task>): List<CapturedAsset> {
            return mutableListOf<CapturedAsset>().apply {
                tasks.filter { it.type == TaskType.assetRequest }
                    .forEach { task ->
                        task.capturedAssets?.let { assets ->
                            this.addAll(assets)
                        }
                    }
            }
        }
    }
}
