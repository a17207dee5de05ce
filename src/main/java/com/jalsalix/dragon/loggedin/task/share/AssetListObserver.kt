/*
 * Passes each emitted value, cast to a list, to the fragment's share list and shows the selection
 * count only for two or more assets.
 */
package com.jalsalix.dragon.loggedin.task.share

import androidx.lifecycle.Observer

import com.jalsalix.dragon.global.ui.toVisibility

class AssetListObserver<T>(private val fragment: ShareTaskDetailsFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val assets = t as List<*>
        fragment.initializeShareRecyclerView(assets)
        fragment.binding.numberSelectedTextView.visibility = (assets.size > 1).toVisibility()
    }
}
