/*
 * Resolves a ViewModelStore on demand. Each invoke calls the owner producer again and returns that
 * owner's current store.
 */
package com.jalsalix.dragon.loggedin.task.share

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
