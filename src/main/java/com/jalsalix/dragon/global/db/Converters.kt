/*
 * Room type converters that store Uri and WorkspaceAssetState values as strings and read them
 * back.
 */
package com.jalsalix.dragon.global.db

import android.net.Uri
import androidx.room.TypeConverter
import com.jalsalix.dragon.global.submission.WorkspaceAssetState

class Converters {
    @TypeConverter
    fun stringToUri(value: String?): Uri? {
        return Uri.parse(value)
    }

    @TypeConverter
    fun uriToString(uri: Uri?): String? {
        return uri?.toString()
    }

    @TypeConverter
    fun stringToAssetState(value: String?): WorkspaceAssetState? {
        // Only these three states can match by their value, so any other string, including null,
        // gives null.
        return listOf(WorkspaceAssetState.STAGED, WorkspaceAssetState.FAILED, WorkspaceAssetState.SUBMITTED).find {
            it.value == value
        }
    }

    @TypeConverter
    fun assetStateToString(state: WorkspaceAssetState?): String? {
        return state?.value
    }
}
