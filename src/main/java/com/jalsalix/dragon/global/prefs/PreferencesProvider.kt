package com.jalsalix.dragon.global.prefs

import android.content.SharedPreferences

/**
 * A common definition for all preferences storage
 */
interface PreferencesProvider {
    /**
     * Returns the [SharedPreferences] instance to use for all preferences
     */
    val default: SharedPreferences
}
