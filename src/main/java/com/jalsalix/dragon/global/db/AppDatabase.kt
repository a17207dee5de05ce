/*
 * Declares the Room database that stores workspace asset rows, uses Converters for the Uri and
 * asset-state columns, and builds it at a file path the caller chooses.
 */
package com.jalsalix.dragon.global.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jalsalix.dragon.global.submission.WorkspaceAsset

@Database(
    entities = [WorkspaceAsset::class],
    version = 1
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun workspaceAssetDao(): WorkspaceAssetDao

    companion object {
        fun create(
            context: Context,
            path: String
        ): AppDatabase {
            // Each call builds a new database object, and no migrations are set on this builder.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                path
            ).build()
        }
    }
}
