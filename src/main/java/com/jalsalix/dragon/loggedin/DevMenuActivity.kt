/*
 * Hosts the developer preference screen and wires its entries to actions. The preferences come
 * from the dev_preferences XML, and each listener is found by its string-resource key, so a key
 * that is not found leaves that entry without a listener. Changing the backend host schedules the
 * app's exit. The bad-media entry gets its own click listener. Three entries call the
 * application-scoped user-state provider to invalidate the access token, invalidate the refresh
 * token or expire the whole credential.
 */
package com.jalsalix.dragon.loggedin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.prefs.findPreference

/**
 * Developer settings, opened by a long press on the profile's e-mail: the backend host, the
 * bad-media scan and the manual token expiry of the signed-in user.
 */
class DevMenuActivity : ScopedAppActivity<DevMenuActivity>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_menu)
        // On a recreation the fragment manager restores the fragment itself, and a new replace
        // would swap it out for a fresh copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.dev_menu_container, DevPreferenceFragment())
                .commit()
        }
    }

    class DevPreferenceFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.dev_preferences, rootKey)
            // The provider comes from the application-scoped module, so these entries act on the
            // same user state the rest of the app reads.
            val userStateProvider = ApplicationScopedModuleImpl.userStateProvider

            findPreference<Preference>(R.string.pref_key_armstrong_host_url)?.setOnPreferenceChangeListener { _, _ ->
                // The host is read when the modules are built: the app ends so its next start
                // uses the new one.
                Handler(Looper.getMainLooper()).postDelayed(ExitAppRunnable, EXIT_DELAY)
                // Returning true lets the preference store the new host at once; the exit runnable
                // runs on the main thread EXIT_DELAY ms later, after that store.
                true
            }
            findPreference<Preference>(R.string.pref_key_bad_media)?.onPreferenceClickListener =
                BadMediaClickListener(this)
            onClick(R.string.pref_key_invalidate_access_token) { userStateProvider.invalidatedAccessToken() }
            onClick(R.string.pref_key_invalidate_refresh_token) { userStateProvider.invalidatedRefreshToken() }
            onClick(R.string.pref_key_expire_credential) { userStateProvider.expireCredential() }
        }

        /**
         * Looks the preference up by resource key and runs the action on each click; returning
         * true marks the click as handled.
         */
        private fun onClick(key: Int, action: () -> Unit) {
            findPreference<Preference>(key)?.setOnPreferenceClickListener {
                action()
                true
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds between the host change and the exit runnable.
         */
        private const val EXIT_DELAY = 500L

        fun newIntent(context: Context): Intent = Intent(context, DevMenuActivity::class.java)
    }
}
