package com.jalsalix.dragon.global.submission

/**
 * Each state carries a lowercase string in value, separate from its name.
 */
enum class WorkspaceAssetState(public val value: String) {
    STAGED("staged"),
    FAILED("failed"),
    SUBMITTED("submitted"), // Assets that are in SUBMITTED should never be removed
}
