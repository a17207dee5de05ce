@file:JvmName("CapturedAssetRepositoryKt")

package com.jalsalix.dragon.global.repository

import com.jalsalix.dragon.global.model.AssetMeta
import com.jalsalix.dragon.global.submission.WorkspaceAsset

/**
 * Creates a new [AssetMeta] from a [WorkspaceAsset] instance
 */
internal fun WorkspaceAsset.assetMetaFromWorkspaceAsset() =
    AssetMeta(mimeType, duration)
