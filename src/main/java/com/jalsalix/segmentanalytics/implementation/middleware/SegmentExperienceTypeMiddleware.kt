/*
 * Prefixes screen titles, view page names and click activities with the current experience type,
 * and records that type under "view" in each screen's and event's properties; integrations pass
 * through unchanged. experienceType is a plain var that is read on every call.
 */
package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment

internal class SegmentExperienceTypeMiddleware(var experienceType: String) : SegmentMiddleware {

    override fun modified(screen: Segment.Screen): Segment.Screen {
        return Segment.Screen(screen.title.addPrefix(">"), screen.properties.addPrefix(), screen.integrations)
    }

    override fun modified(event: Segment.Event): Segment.Event {
        return Segment.Event(event.name, event.properties.addPrefix(), event.integrations)
    }

    private fun Map<String, Any>.addPrefix(): Map<String, Any> {
        val properties = this.toMutableMap()

        // add experience type to view and prefix pageName and clickActivity
        val view = (properties["view"] as? Map<String, Any>)?.toMutableMap() ?: mutableMapOf()
        // "view" is created when it is absent or isn't a map, so every output carries
        // view.experienceType.
        view["experienceType"] = experienceType
        // With experienceType "shop", pageName "home" becomes "shop>home" and clickActivity "buy"
        // becomes "shop:buy"; values that aren't strings are left unchanged.
        val pageName = (view["pageName"] as? String)?.addPrefix(">")
        pageName?.let { view["pageName"] = pageName }
        val clickActivity = (properties["clickActivity"] as? String)?.addPrefix(":")
        clickActivity?.let { properties["clickActivity"] = clickActivity }
        properties["view"] = view.toMap()

        return properties.toMap()
    }

    private fun String.addPrefix(separator: String): String {
        return "$experienceType$separator$this"
    }
}
