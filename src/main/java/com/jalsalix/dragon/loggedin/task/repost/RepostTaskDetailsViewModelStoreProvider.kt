/*
 * Resolves a ViewModelStore lazily: each invoke calls the owner producer and casts the result to
 * ViewModelStoreOwner, which throws if the result is not one.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

internal class RepostTaskDetailsViewModelStoreProvider(private val ownerProducer: Function0<Any>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
