@file:JvmName("PreferencesProviderKt")

package com.jalsalix.dragon.global.prefs

import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

/**
 * Convenience method to get the [Preference.setKey] from the resource system
 */
internal fun prefKey(@StringRes key: Int): String = ApplicationScopedModuleImpl.application.getString(key)

/**
 * Composes the [Preference.setKey] with a [suffix] appended to the [keyPrefix]
 */
internal fun prefKey(@StringRes keyPrefix: Int, suffix: String): String = "${prefKey(keyPrefix)}_${suffix}"

/**
 * Makes a put using a pair at initialization in a type safe way
 */
internal fun SharedPreferences.put(pair: Pair<String, Any>) {
    // Each call opens and applies its own editor, so several puts are written separately rather
    // than as one batch.
    val (key, value) = pair
    with(edit()) {
        // Matches on runtime type, so 5 goes to putInt and 5L to putLong; other types throw. Set
        // elements are assumed to be Strings, since the cast is unchecked.
        when (value) {
            is String -> putString(key, value)
            is Set<*> -> putStringSet(key, value as Set<String>)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> throw UnsupportedOperationException("Unsupported value type ${value.javaClass}")
        }
        // apply() updates memory at once and writes to disk in the background.
        apply()
    }
}

/**
 * Gets the correspondent [Preference] for the given [key] resource id
 */
internal fun <T : Preference> PreferenceFragmentCompat.findPreference(@StringRes key: Int): T? {
    // Resolves the resource id to its string and returns null when no preference has that key.
    return findPreference(getString(key))
}
