/*
 * Maps a captured asset's submission state to an overall progress fraction from 0 to 1, or to null
 * when the asset is not staged and in progress. Each submission step owns a band of that range,
 * from its own start constant up to the next step's start, and getProgressForStep interpolates
 * within the band.
 */
package com.jalsalix.dragon.loggedin.task.capture

import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.StagedCapturedAssetDetails
import com.jalsalix.dragon.global.model.SubmissionStep
import com.jalsalix.dragon.global.model.SubmissionStepState

/**
 * Band starts are in step order, so upload owns most of the range, from 0.15 to 0.97.
 */
private const val REGISTER_PROGRESS_START = 0.03
private const val DOWNLOAD_PROGRESS_START = 0.1
private const val UPLOAD_PROGRESS_START = 0.15
private const val FINALIZE_PROGRESS_START = 0.97

fun getSubmissionProgress(state: CapturedAssetState): Double? {
    if (state is CapturedAssetState.Staged) {
        if (state.details is StagedCapturedAssetDetails.InProgress) {
            // Throws if currentStep.step is null.
            val currentProgressStart = when (state.details.currentStep.step!!) {
                SubmissionStep.REGISTER -> REGISTER_PROGRESS_START
                SubmissionStep.DOWNLOAD -> DOWNLOAD_PROGRESS_START
                SubmissionStep.UPLOAD -> UPLOAD_PROGRESS_START
                SubmissionStep.FINALIZE -> FINALIZE_PROGRESS_START
            }
            val currentProgressEnd = when (state.details.currentStep.step!!) {
                SubmissionStep.REGISTER -> DOWNLOAD_PROGRESS_START
                SubmissionStep.DOWNLOAD -> UPLOAD_PROGRESS_START
                SubmissionStep.UPLOAD -> FINALIZE_PROGRESS_START
                SubmissionStep.FINALIZE -> 1.0
            }
            return getProgressForStep(
                currentProgressStart,
                currentProgressEnd,
                state.details.currentStep
            )
        }
    }
    return null
}

private fun getProgressForStep(
    stepStart: Double,
    stepEnd: Double,
    stepState: SubmissionStepState
): Double {
    // A null InProgress progress counts as 0, which gives the band start, and Succeeded counts as
    // 1, which gives the band end.
    val stepProgress = when (stepState) {
        is SubmissionStepState.InProgress -> {
            stepState.progress ?: 0.0
        }
        is SubmissionStepState.Succeeded -> 1.0
    }

    // This is linear interpolation: an upload at progress 0.5 gives 0.15 + 0.82 × 0.5 = 0.56.
    return stepStart + (stepEnd - stepStart) * stepProgress
}
