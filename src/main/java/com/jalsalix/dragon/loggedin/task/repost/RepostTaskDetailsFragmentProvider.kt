/*
 * Function0 that always returns the fragment it was built with, so callers can supply it lazily.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

internal class RepostTaskDetailsFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
