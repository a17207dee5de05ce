/*
 * Coroutine scope whose owner cancels its work through clearCoroutineScope.
 */
package com.jalsalix.dragon.coroutines

import kotlinx.coroutines.CoroutineScope

interface ManagedCoroutineScope : CoroutineScope {
    fun clearCoroutineScope()
}
