/*
 * Lottie loop modes: a single play, or endless or counted loops that restart or reverse.
 */
package com.jalsalix.image

sealed class LottieLoopMode {
    object Once : LottieLoopMode()

    object InfiniteRestart : LottieLoopMode()

    object InfiniteReverse : LottieLoopMode()

    data class FiniteRestart(val count: Int) : LottieLoopMode()

    data class FiniteReverse(val count: Int) : LottieLoopMode()
}
