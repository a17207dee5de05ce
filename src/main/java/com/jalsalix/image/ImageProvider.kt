package com.jalsalix.image

/**
 * Defines the combined image loading API.
 *
 * Combines:
 * - [ImageViewProvider]: View rendering
 * - [ImageLoadProvider]: Asynchronous image loading
 * - [ImageManipulator]: Image transformation operations
 * - [AnimatedImageLoadProvider]: GIF and Lottie loading
 *
 * @see ImageViewProvider
 * @see ImageLoadProvider
 * @see ImageManipulator
 * @see AnimatedImageLoadProvider
 */
interface ImageProvider : ImageManipulator, ImageViewProvider, ImageLoadProvider, AnimatedImageLoadProvider
