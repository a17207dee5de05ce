/*
 * Pairs a submission step with its status. Progress may be null while the step is in progress.
 */
package com.jalsalix.dragon.global.model

sealed class SubmissionStepState(val step: SubmissionStep?) {
    class InProgress(step: SubmissionStep, val progress: Double?) : SubmissionStepState(step)
    class Succeeded(step: SubmissionStep) : SubmissionStepState(step)
}
