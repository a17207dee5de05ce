/*
 * Fixed identifiers for telemetry breadcrumbs, where each constant's id string equals its own
 * name.
 */
package com.jalsalix.dragon.global.telemetry

@Suppress("EnumNaming")
enum class BreadcrumbId(val id: String) {
    FailedToStageAsset("FailedToStageAsset"),

    FailedToRegisterWithCds("FailedToRegisterWithCds"),

    FailedToUnregisterWithCds("FailedToUnregisterWithCds"),
}
