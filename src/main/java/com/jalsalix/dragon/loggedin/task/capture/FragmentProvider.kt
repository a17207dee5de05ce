package com.jalsalix.dragon.loggedin.task.capture

import androidx.fragment.app.Fragment

/**
 * Returns the given [Fragment] when invoked.
 */
class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call and never creates one.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
