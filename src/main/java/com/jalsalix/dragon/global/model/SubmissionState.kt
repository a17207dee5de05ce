/*
 * Submission results: in progress, succeeded with a required asset id, failed at a known step, or
 * cancelled.
 */
package com.jalsalix.dragon.global.model

sealed class SubmissionState {
    class InProgress(val stepState: SubmissionStepState, val cancelRequested: Boolean) : SubmissionState()
    class Succeeded(val assetId: String) : SubmissionState()
    class Failed(val step: SubmissionStep, val error: Exception) : SubmissionState()
    /**
     * This is a singleton because cancellation carries no data.
     */
    object Cancelled : SubmissionState()
}
