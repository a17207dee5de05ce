/*
 * Ties a captured file's URI and metadata to a task and a state.
 */
package com.jalsalix.dragon.global.model

import android.net.Uri

class CapturedAsset(
    val taskId: String,
    val uri: Uri,
    val meta: AssetMeta,
    val state: CapturedAssetState,
)
