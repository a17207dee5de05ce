package com.jalsalix.ktx.kotlin

/**
 * Returns a list containing only elements matching the given [predicate].
 */
suspend inline fun <T> Iterable<T>.coFilter(crossinline predicate: suspend (T) -> Boolean): List<T> {
    return coFilterTo(ArrayList(), predicate)
}

/**
 * Appends all elements matching the given [predicate] to the given [destination].
 */
suspend inline fun <T, C : MutableCollection<in T>> Iterable<T>.coFilterTo(destination: C, crossinline predicate: suspend  (T) -> Boolean): C {
    // Each suspending predicate call completes before the next element is tested, so matches keep
    // source order.
    for (element in this) if (predicate(element)) destination.add(element)
    return destination
}
