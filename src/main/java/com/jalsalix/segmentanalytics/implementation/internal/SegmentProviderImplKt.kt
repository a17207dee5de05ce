/*
 * Chooses how SegmentProviderImpl dispatches calls for each usage: Development blocks the caller
 * on every call, while Test and Production dispatch asynchronously without waiting.
 */
@file:JvmName("SegmentProviderImplKt")

package com.jalsalix.segmentanalytics.implementation.internal

import com.jalsalix.omnitureanalytics.implementation.internal.ExecutionMethod
import com.jalsalix.segmentanalytics.implementation.SegmentManager

fun SegmentManager.Configuration.Usage.executionMethod(): ExecutionMethod = when (this) {
    is SegmentManager.Configuration.Usage.Development -> ExecutionMethod.SYNCHRONOUS
    is SegmentManager.Configuration.Usage.Test, is SegmentManager.Configuration.Usage.Production -> ExecutionMethod.ASYNCHRONOUS
}
