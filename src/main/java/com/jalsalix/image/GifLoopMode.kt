package com.jalsalix.image

/**
 * Represents the looping behavior of a GIF animation.
 */
sealed class GifLoopMode {
    /** The GIF will play once and then stop. */
    object Once : GifLoopMode()

    /**
     * The GIF will loop a specific number of times.
     * @param count The number of times to loop the animation.
     */
    data class Finite(val count: Int) : GifLoopMode()

    /** The GIF will loop indefinitely. */
    object Infinite : GifLoopMode()
}
