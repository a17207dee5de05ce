/*
 * Bundles an optional friendly name with a list of social post fields.
 */
package com.jalsalix.dragon.global.model

data class SocialPostInfo(
    val friendlyName: String?,
    val socialPostFields: List<SocialPostField>
)
