/*
 * Pairs a task id with a Uri to build an AssetSubmitter.Submission.Id.
 */
@file:JvmName("AssetSubmitterKt")

package com.jalsalix.dragon.global.submission

import android.net.Uri

fun submissionIdOf(taskId: String, uri: Uri) = AssetSubmitter.Submission.Id(taskId, uri)
