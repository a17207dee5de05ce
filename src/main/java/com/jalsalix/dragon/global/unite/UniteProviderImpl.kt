/*
 * Configuration of the sign-in SDK runs in init, so it happens on every construction and before
 * any method here; the host preference is read only then. Each call reads the stored credential
 * afresh, so user state and the token changes reflect what is saved at that moment.
 */
package com.jalsalix.dragon.global.unite

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.LoggedOutState
import com.jalsalix.dragon.global.userstate.UserCredential
import com.jalsalix.dragon.global.userstate.UserState
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig

/**
 * Reads the user state from the credential UniteAccountManager keeps, and opens the sign-in screen
 * (any activity answering [ACTION_LOGIN] / [ACTION_REGISTER] in this app). The sign-in service's
 * host comes from pref_key_unite_host_url when set.
 */
class UniteProviderImpl(private val context: Context) : UniteProvider {

    init {
        val host = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pref_key_unite_host_url), null)
        // An empty stored host counts as unset and falls back to DEFAULT_HOST.
        UniteConfig.INSTANCE.configure(host.takeUnless { it.isNullOrEmpty() } ?: DEFAULT_HOST, "YOUR_CLIENT_ID", "YOUR_EXPERIENCE_ID", "prod")
    }

    private fun credential(): UniteAccessCredential? = UniteAccountManager.lastUsedCredentialForCurrentApplication(context)

    /**
     * Any stored credential means logged in; its expiration is copied, not checked.
     */
    override fun userState(): UserState = credential()?.let {
        LoggedInState(UserCredential(it.accessToken, it.refreshToken, it.upmId, it.expirationDate))
    } ?: LoggedOutState

    /**
     * setPackage keeps the implicit intent inside this app; the outcome returns to the activity's
     * onActivityResult under requestCode, and with no matching activity startActivityForResult
     * throws ActivityNotFoundException.
     */
    override fun uniteLogin(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(Intent(ACTION_LOGIN).setPackage(activity.packageName), requestCode)

    override fun uniteRegister(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(Intent(ACTION_REGISTER).setPackage(activity.packageName), requestCode)

    override fun expireCredential() = update { it.refreshTimestamp = "0" }

    override fun invalidatedRefreshToken() = update { it.refreshToken = "invalid" }

    override fun invalidatedAccessToken() = update { it.accessToken = "invalid" }

    /**
     * Reads, changes and saves back the credential; with none stored, change is never called and
     * nothing is written.
     */
    private fun update(change: (UniteAccessCredential) -> Unit) {
        credential()?.also(change)?.let { UniteAccountManager.saveCredential(context, it) }
    }

    companion object {
        const val ACTION_LOGIN = "com.jalsalix.unite.action.LOGIN"
        const val ACTION_REGISTER = "com.jalsalix.unite.action.REGISTER"
        private const val DEFAULT_HOST = "https://unite.brand.example/"
    }
}
