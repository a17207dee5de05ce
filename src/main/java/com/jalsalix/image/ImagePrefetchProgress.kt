/*
 * Reports prefetch progress as counts of total, succeeded and failed images.
 */
package com.jalsalix.image

data class ImagePrefetchProgress(
    val totalCount: Int,
    val successCount: Int,
    val failureCount: Int,
)
