package com.jalsalix.profile.implementation.internal

import com.jalsalix.profile.Profile
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that forwards only non-null profiles to the wrapped downstream [collector].
 */
internal class ProfileNotNullFlowCollector(
    private val collector: FlowCollector<Profile>,
    private val parent: ProfileNotNullFlow
) : FlowCollector<Profile?> {

    /**
     * Null values are dropped without emitting anything. Non-null values are forwarded in order.
     */
    override suspend fun emit(value: Profile?) {
        value?.let { collector.emit(it) }
    }
}
