/*
 * Mirrors the value of a LiveData built by a factory. On refresh, it detaches that source and
 * attaches a new one from the refresh factory, which defaults to the creation factory.
 */
package com.jalsalix.dragon.global.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class RefreshableLiveData<T>(
    private val createFn: () -> LiveData<T>,
    private val refreshFn: () -> LiveData<T> = createFn,
): MediatorLiveData<T>() {
    private var liveData: LiveData<T> = createFn()

    init {
        addSource(liveData, ::onChanged)
    }

    fun refresh() {
        removeSource(liveData)
        liveData = refreshFn()
        addSource(liveData, ::onChanged)
    }

    private fun onChanged(data: T) {
        value = data
    }
}
