/*
 * Models a captured asset's lifecycle. An asset is either staged locally, with details of its
 * submission, or submitted, with an optional asset id. toString turns each state into a short
 * status label.
 */
package com.jalsalix.dragon.global.model

sealed class CapturedAssetState {
    class Staged(val details: StagedCapturedAssetDetails) : CapturedAssetState()
    class Submitted(val assetId: String?) : CapturedAssetState()

    /**
     * Builds the label by matching the staged details and then the current step. For example, an
     * upload step at progress 0.5 gives "Staged: InProgress [UPLOAD - 0.5]". The asset id, the
     * error and the cancel flag are left out of the label.
     */
    override fun toString(): String {
        return when (this) {
            is Staged -> {
                val details = when (this.details) {
                    is StagedCapturedAssetDetails.Idle -> "Idle"
                    is StagedCapturedAssetDetails.Failed -> "Failed"
                    is StagedCapturedAssetDetails.InProgress -> {
                        val step = when (this.details.currentStep) {
                            is SubmissionStepState.InProgress -> "${this.details.currentStep.step} - ${this.details.currentStep.progress}"
                            is SubmissionStepState.Succeeded -> "${this.details.currentStep.step} - Completed"
                        }
                        "InProgress [${step}]"
                    }
                }
                "Staged: $details"
            }
            is Submitted -> "Submitted"
        }
    }
}
