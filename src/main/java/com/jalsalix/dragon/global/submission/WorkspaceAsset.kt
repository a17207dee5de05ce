package com.jalsalix.dragon.global.submission

import android.net.Uri

/**
 * submittedAssetId is non-null only after a succeeded submission; staging stores null.
 */
data class WorkspaceAsset(
    val upmId: String,
    val taskId: String,
    val uri: Uri,
    val mimeType: String,
    val duration: Int?,
    val state: WorkspaceAssetState,
    val submittedAssetId: String?,
)
