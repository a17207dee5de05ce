/*
 * Models analytics calls as a closed set of payloads, screen views and named events, each carrying
 * a property map and an integrations map. The make factories build a page name from pageType and
 * an optional pageDetail, then nest it under the "view" property before creating the payload that
 * a SegmentProvider receives.
 */
package com.jalsalix.segmentanalytics

sealed class Segment {

    data class Screen(val title: String,
                        val properties: Map<String, Any> = mapOf(),
                        val integrations: Map<String, Any> = mapOf()
    ) : Segment() {

        companion object {
            @JvmStatic
            fun make(pageType: String,
                     pageDetail: String? = null,
                     properties: Map<String, Any> = mapOf(),
                     integrations: Map<String, Any> = mapOf()
                     ): Screen {
                var name = pageType
                val viewProperties: Map<String, String>
                if (pageDetail != null) {
                    // Type and detail are joined with '>', so pageType "shop" and pageDetail
                    // "cart" give "shop>cart", which also becomes the screen title.
                    name += ">$pageDetail"
                    viewProperties = mutableMapOf(
                        "pageName" to name,
                        "pageType" to pageType,
                        "pageDetail" to pageDetail
                    )
                } else {
                    // Without a detail, the name is pageType alone and no pageDetail key is added.
                    viewProperties = mapOf(
                        "pageName" to name,
                        "pageType" to pageType
                    )
                }

                // Copies the caller's map so it is left unchanged; any "view" entry the caller
                // supplied is overwritten.
                val updatedProperties = properties.toMutableMap()
                updatedProperties["view"] = viewProperties

                // toMap gives Screen a read-only snapshot that is detached from the mutable
                // working copy.
                return Screen(name, updatedProperties.toMap(), integrations)
            }
        }
    }

    data class Event(val name: String,
                     val properties: Map<String, Any> = mapOf(),
                     val integrations: Map<String, Any> = mapOf()
    ) : Segment() {
        companion object {
            @JvmStatic
            fun make(name: String,
                     pageType: String,
                     pageDetail: String? = null,
                     properties: Map<String, Any> = mapOf(),
                     integrations: Map<String, Any> = mapOf()
            ): Event {
                // Naming works as in Screen.make, but the derived page name goes only into the
                // view map, and the event keeps its own name.
                var pageName = pageType
                val viewProperties: Map<String, String>
                if (pageDetail != null) {
                    pageName += ">$pageDetail"
                    viewProperties = mutableMapOf(
                        "pageName" to pageName,
                        "pageType" to pageType,
                        "pageDetail" to pageDetail
                    )
                } else {
                    viewProperties = mapOf(
                        "pageName" to pageName,
                        "pageType" to pageType
                    )
                }

                val updatedProperties = properties.toMutableMap()
                updatedProperties["view"] = viewProperties
                return Event(name, updatedProperties.toMap(), integrations)
            }
        }
    }

    /**
     * Pairs each constant with the display name of an analytics destination.
     */
    enum class Integration(val id: String) {
        OMNITURE("Adobe Analytics"),
        APPS_FLYER("AppsFlyer"),
    }
}
