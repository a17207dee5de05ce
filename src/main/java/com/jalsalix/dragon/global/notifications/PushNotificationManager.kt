package com.jalsalix.dragon.global.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.model.RegisterCDSBodyParams
import com.jalsalix.dragon.global.model.RegisterCDSContent
import com.jalsalix.dragon.global.network.CdsApi
import com.jalsalix.dragon.global.network.armstrong.infrastructure.Serializer
import com.jalsalix.dragon.global.network.toResult
import com.jalsalix.dragon.global.prefs.PreferencesProvider
import com.jalsalix.dragon.global.prefs.prefKey
import com.jalsalix.dragon.global.prefs.put
import com.jalsalix.dragon.global.telemetry.BreadcrumbId
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.TelemetryProvider
import java.util.Locale
import java.util.UUID
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Registers this app instance's push token for [upmId] with the notification service (CDS) and
 * removes it again; the athlete's push choice is kept in the default preferences.
 */
class PushNotificationManager(
    private val preferencesProvider: PreferencesProvider,
    private val telemetryProvider: TelemetryProvider,
    private val upmId: String,
    okHttpClientBuilder: OkHttpClient.Builder,
) {
    private val cdsApi: CdsApi = Retrofit.Builder()
        .baseUrl(preferencesProvider.default.getString(prefKey(R.string.pref_key_cds_host_url), null).takeUnless { it.isNullOrEmpty() } ?: DEFAULT_CDS_HOST)
        .client(okHttpClientBuilder.build())
        .addConverterFactory(MoshiConverterFactory.create(Serializer.moshi))
        .build()
        .create(CdsApi::class.java)

    private val headers get() = mapOf("X-Upm-Id" to upmId)

    /** This app instance's id, made once and kept in the preferences. */
    private val appInstanceId: String
        get() = preferencesProvider.default.getString(prefKey(R.string.pref_key_cds_app_instance_id), null)
            ?: UUID.randomUUID().toString().also { preferencesProvider.default.put(prefKey(R.string.pref_key_cds_app_instance_id) to it) }

    /**
     * Throws [retrofit2.HttpException] when the service refuses the registration.
     */
    suspend fun registerWithCds() {
        val locale = Locale.getDefault()
        cdsApi.registerWithCds(headers, appInstanceId, RegisterCDSBodyParams(
            notification_token = appInstanceId,
            notification_token_vendor = null,
            language = locale.language,
            marketplace = locale.country,
            app_version = "1.1.0",
            app_platform = "android",
            content = RegisterCDSContent(locale.country, locale.toString(), locale.country),
        )).toResult()
        preferencesProvider.default.put(prefKey(R.string.pref_key_push_enabled) to true)
    }

    /**
     * A failure is recorded to telemetry, not thrown, so logging out goes on.
     */
    suspend fun unregisterWithCds() {
        preferencesProvider.default.put(prefKey(R.string.pref_key_push_enabled) to false)
        try {
            cdsApi.unregisterWithCds(headers, appInstanceId).toResult()
        } catch (e: Exception) {
            telemetryProvider.record(HandledException(e, Breadcrumb(BreadcrumbLevel.ERROR,
                BreadcrumbId.FailedToUnregisterWithCds.id, "Failed to unregister with Cds: ${e.message}")))
        }
    }

    companion object {
        private const val DEFAULT_CDS_HOST = "https://api.brand.example/"

        /** Whether the athlete turned push on in the app (the last registration that was made). */
        fun getAthleteStudioPushEnabled(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_push_enabled), false)

        /** Whether the phone's settings let this app show notifications. */
        fun getPhoneSettingPushEnabled(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
