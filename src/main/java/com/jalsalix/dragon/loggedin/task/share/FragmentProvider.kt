package com.jalsalix.dragon.loggedin.task.share

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

/**
 * Always returns the same fragment instance it was built with.
 * Wraps one existing fragment and returns that same instance on every call.
 */
class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
