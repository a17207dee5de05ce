/*
 * Describes a staged asset: idle, running a step with a cancel flag, or failed with an optional
 * step and error.
 */
package com.jalsalix.dragon.global.model

sealed class StagedCapturedAssetDetails {
    class Idle : StagedCapturedAssetDetails()
    class InProgress(val currentStep: SubmissionStepState, val cancelRequested: Boolean) : StagedCapturedAssetDetails()
    class Failed(val failedStep: SubmissionStep?, val error: Exception?) : StagedCapturedAssetDetails()
}
