package com.jalsalix.profile.implementation.internal

import com.jalsalix.profile.Profile
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes only the non-null profiles of the [upstream] flow downstream.
 */
internal class ProfileNotNullFlow(private val upstream: Flow<Profile?>) : Flow<Profile> {
    /**
     * Required because overriding collect directly is marked as internal coroutines API.
     */
    @InternalCoroutinesApi // collect is internal coroutines API
    override suspend fun collect(collector: FlowCollector<Profile>) {
        // Each collect subscribes to the upstream flow again.
        upstream.collect(ProfileNotNullFlowCollector(collector, this))
    }
}
