package com.jalsalix.omnitureanalytics.implementation.internal

import com.adobe.mobile.VisitorID
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager

/**
 * Maps each VisitorState to Adobe's VisitorID authentication state. Because this `when` is
 * exhaustive, adding a VisitorState fails to compile until it is mapped here.
 */
internal fun OmnitureManager.VisitorState.getVisitorIDAuthenticationState(): VisitorID.VisitorIDAuthenticationState {
    return  when(this) {
        OmnitureManager.VisitorState.AUTHENTICATED -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
        OmnitureManager.VisitorState.LOGGEDOUT -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT
        OmnitureManager.VisitorState.UNKNOWN -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN
    }
}
