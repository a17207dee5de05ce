/*
 * Copies an action's context, stores the action name under the "n.click" key (replacing any
 * existing entry), and passes states through unchanged.
 */
package com.jalsalix.omnitureanalytics.implementation.middleware

import com.jalsalix.omnitureanalytics.Omniture.Action
import com.jalsalix.omnitureanalytics.Omniture.State

internal class OmnitureClickActionMiddleware : OmnitureMiddleware {
    override fun modified(action: Action): Action {
        val context = action.context.toMutableMap<String, Any>().apply {
            put("n.click", action.name)
        }.toMap()

        return Action(action.name, context)
    }

    override fun modified(state: State): State {
        return state
    }
}
