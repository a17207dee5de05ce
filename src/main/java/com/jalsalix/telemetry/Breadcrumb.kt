package com.jalsalix.telemetry

/**
 * A breadcrumb is a string used to describe a notable moment in time during the lifetime of the application
 * and it will have the highest information value for diagnosing any issues to facilitate any debugging.
 */
data class Breadcrumb(
    val level: BreadcrumbLevel,
    val breadcrumbId: String,
    val message: String,
    val sensitiveMessage: String? = null,
    val attributes: Map<Attribute, String> = mapOf(),
    val tags: List<Tag> = listOf()
) : Telemetry() {
    /**
     * A breadcrumb is its own Telemetry, so it can be recorded directly and serves as its own
     * breadcrumb.
     */
    override val breadcrumb: Breadcrumb get() = this
}
