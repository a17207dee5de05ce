/*
 * Adds suspending loaders that turn an image source into GIF or Lottie drawables.
 */
package com.jalsalix.image

import java.io.FileNotFoundException

interface AnimatedImageLoadProvider : ImageLoadProvider {
    suspend fun loadGifDrawable(source: ImageSource): GifDrawable
    @Throws(FileNotFoundException::class) suspend fun loadLottieDrawable(source: ImageSource): LottieDrawable
}
