/*
 * Room queries for workspace asset rows, each found by upm_id and task_id, with uri also matched
 * for delete and update.
 */
package com.jalsalix.dragon.global.db

import android.net.Uri
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.jalsalix.dragon.global.submission.WorkspaceAsset
import com.jalsalix.dragon.global.submission.WorkspaceAssetState

@Dao
interface WorkspaceAssetDao {
    @Insert
    fun insert(workspaceAsset: WorkspaceAsset)

    /**
     * Returns every asset for the pair, or an empty list when none exist.
     */
    @Query("SELECT * FROM workspace_assets WHERE upm_id = (:upmId) AND task_id = (:taskId)")
    fun get(upmId: String, taskId: String): List<WorkspaceAsset>

    /**
     * The uri is bound as its string form through Converters.
     */
    @Query("DELETE FROM workspace_assets WHERE upm_id = (:upmId) AND task_id = (:taskId) AND uri = (:uri)")
    fun delete(upmId: String, taskId: String, uri: Uri)

    /**
     * Writes state and submitted_asset_id together, so passing null clears any stored id, and a
     * match with no rows changes nothing.
     */
    @Query("UPDATE workspace_assets SET state = (:state), submitted_asset_id = (:submittedAssetId) WHERE upm_id = (:upmId) AND task_id = (:taskId) AND uri = (:uri)")
    fun updateState(upmId: String, taskId: String, uri: Uri, state: WorkspaceAssetState, submittedAssetId: String?)
}
