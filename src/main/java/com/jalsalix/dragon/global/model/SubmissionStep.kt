/*
 * Submission steps, ordered from 1 for register to 4 for finalize.
 */
package com.jalsalix.dragon.global.model

enum class SubmissionStep(val order: Int) {
    REGISTER(1),
    DOWNLOAD(2),
    UPLOAD(3),
    FINALIZE(4)
}
