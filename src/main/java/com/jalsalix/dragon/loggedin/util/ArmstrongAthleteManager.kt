/*
 * Keeps one cached Athlete from the Armstrong API for a stored nuID and sends device details back
 * to it. The constructor is private, so instances come only from the suspending create, which
 * fetches the athlete up front. getAthlete serves the cache, and getAthleteById refreshes it on
 * success. syncAthlete sends a DeviceUpdate built by getDeviceInfo and leaves the cache untouched.
 * Every network call suspends, so each must run inside a coroutine.
 */
package com.jalsalix.dragon.loggedin.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.network.armstrong.model.Athlete
import com.jalsalix.dragon.global.network.armstrong.model.DeviceUpdate
import com.jalsalix.dragon.global.network.armstrong.model.UpdateAthleteParams
import com.jalsalix.dragon.global.notifications.PushNotificationManager
import java.util.Locale
import java.util.TimeZone

/**
 * armstrongAthlete is a var because getAthleteById replaces it, while nuID stays fixed for
 * getAthlete's fallback fetch.
 */
class ArmstrongAthleteManager private constructor(
    private val armstrong: DefaultApi,
    private var armstrongAthlete: Athlete?,
    private val nuID: String?
) {

    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        suspend fun create(armstrong: DefaultApi, nuID: String?): ArmstrongAthleteManager {
            // The athlete is fetched up front only when nuID is non-null; a failed response leaves
            // the cache null.
            return ArmstrongAthleteManager(
                armstrong,
                nuID?.let { armstrong.getAthleteById(it).body() },
                nuID
            )
        }
    }

    /**
     * Works with the nuID passed in, which may differ from the stored one. ANDROID_ID serves as
     * the device id, and the update response is ignored.
     */
    suspend fun syncAthlete(nuID: String, context: Context) {
        val deviceId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val updateAthleteParams = UpdateAthleteParams(
            device = getDeviceInfo(deviceId, context)
        )
        armstrong.updateAthlete(nuID = nuID, updateAthleteParams = updateAthleteParams)
    }

    /**
     * A successful response replaces the cache with the body, even a null one. A failed response
     * returns null and keeps the previous cache.
     */
    suspend fun getAthleteById(nuID: String): Athlete? {
        val res = armstrong.getAthleteById(nuID)
        return if (res.isSuccessful) {
            armstrongAthlete = armstrong.getAthleteById(nuID).body()
            armstrongAthlete
        } else {
            null
        }
    }

    /**
     * The cached athlete wins; a fetch happens only when nothing is cached and nuID is set, so a
     * failed fetch is tried again on the next call.
     */
    suspend fun getAthlete(): Athlete? = armstrongAthlete ?: (nuID?.let { getAthleteById(it) })

    /**
     * Reads the defaults at call time; for example, SDK_INT 33 becomes "33" and
     * Locale.getDefault() may give "en_US".
     */
    private fun getDeviceInfo(deviceId: String, context: Context): DeviceUpdate {
        val timezone = TimeZone.getDefault()
        val mTimeZoneId = timezone.id
        val mPushEnabled: Boolean =
            PushNotificationManager.getAthleteStudioPushEnabled(context)
        val mOsVersion: String = Build.VERSION.SDK_INT.toString()
        val mLanguage: String = Locale.getDefault().toString()
        val mPlatform = "Android"
        val mAppVersion = "1.1.0"
        // Arguments are positional, so their order must match DeviceUpdate's parameters, with the
        // app version placed before the platform.
        return DeviceUpdate(
            deviceId,
            mTimeZoneId,
            mPushEnabled,
            mAppVersion,
            mPlatform,
            mOsVersion,
            mLanguage
        )
    }
}
