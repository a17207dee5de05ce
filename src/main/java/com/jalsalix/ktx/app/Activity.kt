package com.jalsalix.ktx.app

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat

/**
 * Execution of [ActivityCompat.requestPermissions] to avoid unsafe code in activities.
 */
fun Activity.requestPermissions(requestCode: Int, vararg permissions: String) {
    // The vararg arrives as an array, which is passed straight through in the order ActivityCompat
    // expects.
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

/**
 * Lazily grab an extra from an Activity
 */
inline fun <reified T> Activity.extra(key: String) = lazy { intent?.extras?.get(key) as T }

/**
 * Lazily grabs a View by its id. An exception is thrown if the view id doesn't belong
 * to an object which can be cast as type [T].
 */
inline fun <reified T : View> Activity.viewById(@IdRes id: Int) = lazy {
    // Lookup runs on first access, so the layout must already be set; the result is then cached
    // for the Activity's lifetime.
    findViewById<T>(id) ?: throw IllegalArgumentException("Required value was null.")
}
