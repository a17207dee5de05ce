/*
 * Lets a component rewrite each state and action, returning either a new object or the same one.
 */
package com.jalsalix.omnitureanalytics.implementation.middleware

import com.jalsalix.omnitureanalytics.Omniture.Action
import com.jalsalix.omnitureanalytics.Omniture.State

interface OmnitureMiddleware {
    fun modified(state: State): State
    fun modified(action: Action): Action
}
