/*
 * Declares the SDK-facing operations behind an interface and maps visitor authentication states
 * onto the SDK's enum. Only trackAction and trackState are suspend functions, so they are the only
 * members here that must be called from a coroutine or another suspend function, as the provider
 * does.
 */
package com.jalsalix.omnitureanalytics.implementation.internal

import android.app.Activity
import android.net.Uri
import com.adobe.mobile.VisitorID
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager

// wrapper around the Adobe Omniture SDK calls
@Suppress("DEPRECATION")
internal interface OmnitureWrapper {
    fun trackAdobeDeepLink(uri: Uri)

    suspend fun trackAction(action: String, data: Map<String, Any?>)

    suspend fun trackState(state: String, data: Map<String, Any?>)

    fun collectLifecycleData(activity: Activity, contextData: Map<String, Any>)

    fun pauseLifecycleData()

    fun visitorMarketingCloudID(): String

    fun visitorSyncIdentifiers(
        state: OmnitureManager.VisitorState,
        identifiers: Map<String, Any>
    )

    fun appendMarketingID(url: String): String

    fun sdkVersion(): String

    fun sendQueuedHits()
}

/**
 * Maps each state one-to-one; with no else branch, a new VisitorState value fails to compile until
 * it is mapped here.
 */
internal fun OmnitureManager.VisitorState.getVisitorIDAuthenticationState(): VisitorID.VisitorIDAuthenticationState {
    return  when(this) {
        OmnitureManager.VisitorState.AUTHENTICATED -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
        OmnitureManager.VisitorState.LOGGEDOUT -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT
        OmnitureManager.VisitorState.UNKNOWN -> VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN
    }
}
