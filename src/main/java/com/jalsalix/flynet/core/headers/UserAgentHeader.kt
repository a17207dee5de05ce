/*
 * Builds one User-Agent string at construction from the app name, version, id, build number and
 * screen density, plus the device manufacturer, model and Android release read from Build.
 */
package com.jalsalix.flynet.core.headers

import android.os.Build

class UserAgentHeader(
    appName: String,
    versionName: String,
    applicationId: String,
    versionCode: Int,
    screenDensity: Float
) {
    private val invalidCharsRegex = "".toRegex()

    val userAgent: String

    init {
        // This is computed once in init, so every read of userAgent returns the same string.
        userAgent = ("" + appName + "/" + versionName + " (" + applicationId + "; build:" +
            " " + versionCode + "; " + Build.MANUFACTURER + ", " + Build.MODEL + "; Android " +
            Build.VERSION.RELEASE + "; " + "scale: " + screenDensity + ")").replace(invalidCharsRegex, "_")
    }
}
