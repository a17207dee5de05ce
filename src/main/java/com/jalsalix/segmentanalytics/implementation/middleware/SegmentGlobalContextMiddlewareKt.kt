@file:JvmName("SegmentGlobalContextMiddlewareKt")

package com.jalsalix.segmentanalytics.implementation.middleware

// Invokes the closure with the elements only when none of them is null
private fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    // With no elements at all, closure still runs, with an empty list.
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}
