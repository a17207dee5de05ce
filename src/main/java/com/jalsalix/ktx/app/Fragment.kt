package com.jalsalix.ktx.app

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jalsalix.ktx.kotlin.format
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Simple function which accepts keyValues which will replace the string's
 * tokens using
 * "This is a ${greeting}"
 */
fun Fragment.getFormattedString(@StringRes resId: Int, vararg keyValues: Pair<String, Any>) =
    getString(resId).format(*keyValues)

/**
 * Convenience function to lazily grab an argument passed to a Fragment
 */
inline fun <reified T> Fragment.argument(key: String) = lazy { arguments?.get(key) as T }

/**
 * Lazily access a [View] from a [Fragment] with the specified Id.
 *
 * During all normal operations, this delegate reduces boilerplate while retaining safety. When
 * called while the [Fragment] has no view, it throws an [IllegalArgumentException]. The cached
 * view is cleared when the [Fragment.getViewLifecycleOwner] lifecycle is destroyed.
 */
inline fun <reified T : View> Fragment.viewById(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = object :
    ReadOnlyProperty<Fragment, T>,
    LifecycleObserver {
    // Null means no lookup has happened yet for the current view.
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return value ?: run {
            (this@viewById.view?.findViewById<T>(id)
                ?: throw IllegalArgumentException("Required value was null.")).also {
                // save a reference to the view after it is found
                this.value = it

                // Registered once per lookup on the current view lifecycle, so a recreated view
                // gets its own observer.
                viewLifecycleOwner.lifecycle.addObserver(this)
            }
        }
    }

    // Fires when the Fragment's view is destroyed, not the Fragment itself. Clearing here stops a
    // stale view from being returned after the view is recreated.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        value = null
    }
}
