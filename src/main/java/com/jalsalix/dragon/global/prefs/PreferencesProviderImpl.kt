package com.jalsalix.dragon.global.prefs

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's default shared preferences, the same file the preference screens write.
 */
internal class PreferencesProviderImpl(application: Application) : PreferencesProvider {
    override val default: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
}
