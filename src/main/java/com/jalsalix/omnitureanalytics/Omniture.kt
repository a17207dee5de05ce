/*
 * Analytics events: a titled screen state or a named action, each carrying an optional context
 * map.
 */
package com.jalsalix.omnitureanalytics

sealed class Omniture {

    data class State(val title: String, val context: Map<String, Any> = emptyMap()) : Omniture()

    data class Action(val name: String, val context: Map<String, Any> = emptyMap()) : Omniture()
}
