package com.jalsalix.dragon.global.unite

import android.app.Activity
import com.jalsalix.dragon.global.userstate.UserState

/**
 * The app's side of the sign-in SDK: the signed-in user's state, the sign-in and registration
 * screens, and the developer menu's ways to spoil the stored credential.
 */
interface UniteProvider {
    fun userState(): UserState

    fun uniteLogin(activity: Activity, requestCode: Int)

    fun uniteRegister(activity: Activity, requestCode: Int)

    fun expireCredential()

    fun invalidatedRefreshToken()

    fun invalidatedAccessToken()
}
