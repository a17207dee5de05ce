/*
 * Puts a fixed experience type in front of names and chosen context values, with ">" for states
 * and ":" for actions. Each modified call builds a new object from the prefixed title or name and
 * a copied context. Only keys in dataKeysToPrefix that are present get rewritten, and their values
 * become strings.
 */
package com.jalsalix.omnitureanalytics.implementation.middleware

import com.jalsalix.omnitureanalytics.Omniture.Action
import com.jalsalix.omnitureanalytics.Omniture.State

internal class OmnitureExperienceTypeMiddleware(
    internal val experienceType: String,
    internal val dataKeysToPrefix: Set<String>
) : OmnitureMiddleware {

    override fun modified(state: State): State {
        val updatedTitle = addPrefix(state.title, ">")
        val updatedContext = addPrefix(state.context, ">")

        return State(updatedTitle, updatedContext)
    }

    override fun modified(action: Action): Action {
        // With experienceType "shop", the action name "buy" becomes "shop:buy".
        val updatedName = addPrefix(action.name, ":")
        val updatedContext = addPrefix(action.context, ":")

        return Action(updatedName, updatedContext)
    }

    private fun addPrefix(name: String, separator: String): String {
        return "${experienceType}${separator}${name}"
    }

    private fun addPrefix(data: Map<String, Any>, separator: String): Map<String, Any> {
        val mutableData: MutableMap<String, Any> = data.toMutableMap()
        dataKeysToPrefix.forEach { key ->
            mutableData[key]?.toString()?.let {
                val updatedValue = addPrefix(it, separator)
                mutableData[key] = updatedValue
            }
        }

        return mutableData.toMap()
    }
}
