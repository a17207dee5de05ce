/*
 * Room entity for one staged media item of a task, keyed by upm_id, task_id and uri, recording its
 * state and the asset id assigned after submission.
 */
package com.jalsalix.dragon.global.submission

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The composite primary key lets only one row exist per upm_id, task_id and uri triple.
 */
@Entity(
    tableName = "workspace_assets",
    primaryKeys = ["upm_id", "task_id", "uri"],
    indices = [Index(value = ["upm_id", "task_id", "uri"], unique = true)],
)
data class WorkspaceAsset(
    @ColumnInfo(name = "upm_id") val upmId: String,
    @ColumnInfo(name = "task_id") val taskId: String,
    @ColumnInfo(name = "uri") val uri: Uri,
    @ColumnInfo(name = "mime_type") val mimeType: String,
    @ColumnInfo(name = "duration") val duration: Int?,
    @ColumnInfo(name = "state") val state: WorkspaceAssetState,
    @ColumnInfo(name = "submitted_asset_id") val submittedAssetId: String?,
)
