/*
 * Wraps a string key that names a field in recorded breadcrumb attributes, with shared instances
 * defined in the companion. No equals or hashCode override, so Attribute map keys match by
 * instance; lookups work when callers reuse these companion values.
 */
package com.jalsalix.telemetry

class Attribute(val rawValue: String) {
    /**
     * Returns the exact key text, so logging an Attribute prints the raw key.
     */
    override fun toString() = rawValue

    companion object {
        /**
         * The property name and the raw key can differ in case (breadcrumbId vs "breadcrumbID");
         * only rawValue is ever emitted.
         */
        @JvmStatic val breadcrumbId =  Attribute("breadcrumbID")
        @JvmStatic val context =  Attribute("context")
        @JvmStatic val durationInSeconds =  Attribute("durationInSeconds")
        @JvmStatic val errorCode =  Attribute("errorCode")
        @JvmStatic val errorDescription =  Attribute("errorDescription")
        @JvmStatic val errorFailureReason =  Attribute("errorFailureReason")
        @JvmStatic val targetName =  Attribute("targetName")
        @JvmStatic val targetVersion =  Attribute("targetVersion")
        @JvmStatic val method =  Attribute("method")
        @JvmStatic val path =  Attribute("path")
        @JvmStatic val responseCode =  Attribute("responseCode")
        @JvmStatic val tags =  Attribute("tags")
        @JvmStatic val taskId =  Attribute("taskID")
        @JvmStatic val traceId = Attribute("traceID")
        @JvmStatic val url =  Attribute("url")
        @JvmStatic val workoutId =  Attribute("workoutID")

        @JvmStatic val appState = Attribute("appState")
        @JvmStatic val distributionState = Attribute("distributionState")
        @JvmStatic val subscriptionState = Attribute("subscriptionState")
        @JvmStatic val userLoginState = Attribute("userLoginState")
        @JvmStatic val watchState = Attribute("watchState")
    }
}
