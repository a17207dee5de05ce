/*
 * Loads images with Glide and Lottie and exposes them as suspending calls or a Flow. Every Glide
 * path hands its request a Listener, which resumes a CancellableContinuation with the resource or
 * the error. Loads into a view run on the main dispatcher and keep each view's latest continuation
 * in a weak map, so a newer load can end the older one. Detached loads go through submit, which
 * cancels Glide's future when the coroutine is cancelled. Prefetch runs one child coroutine per
 * source and emits running counts, while Lottie loads listen on a composition task instead of
 * Glide.
 */
package com.jalsalix.image.impl

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jalsalix.image.GifDrawable
import com.jalsalix.image.ImageDisplayOptions
import com.jalsalix.image.ImageLoadOptions
import com.jalsalix.image.ImagePrefetchProgress
import com.jalsalix.image.ImageProvider
import com.jalsalix.image.ImageSource
import com.jalsalix.image.ImageTransform
import com.jalsalix.image.LottieDrawable
import com.jalsalix.image.impl.anim.GifDrawableImpl
import com.jalsalix.image.impl.anim.LottieDrawableImpl
import com.jalsalix.image.impl.ext.apply
import com.jalsalix.image.impl.ext.getCompositionTask
import com.jalsalix.image.impl.ext.loadSource
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber
import com.airbnb.lottie.LottieDrawable as AirbnbLottieDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable as GlideGifDrawable

/**
 * The implementation of the ImageProvider interface.
 */
internal class ImageProviderImpl(private val application: Application) : ImageProvider {

    /** Each view's latest loadImage, so the next load into that view can end it. */
    private val pendingLoads = WeakHashMap<ImageView, WeakReference<CancellableContinuation<Drawable>>>()

    /**
     * Suspends until Glide reports the drawable ready for the view or the load fails. Everything
     * runs on Dispatchers.Main because Glide's into(ImageView) must be called on the main thread,
     * and because WeakHashMap is not synchronized, so pendingLoads stays on one thread.
     */
    override suspend fun loadImage(
        source: ImageSource,
        imageView: ImageView,
        loadOptions: ImageLoadOptions,
        displayOptions: ImageDisplayOptions
    ): Unit = withContext(Dispatchers.Main) {
        // The Drawable the Listener resumes with is discarded, and the caller only gets Unit once
        // the view's load has finished.
        suspendCancellableCoroutine<Drawable> { continuation ->
            Timber.d("loadImage: source=$source, loadOptions=$loadOptions, displayOptions$displayOptions")

            // A later load into the same view cancels this one: Glide drops a replaced request
            // without calling its listener, and would keep an equivalent earlier request in place
            // of this one, so the earlier load is cancelled and the view cleared first.
            pendingLoads.put(imageView, WeakReference(continuation))?.get()?.cancel()
            Glide.with(imageView).clear(imageView)
            Glide.with(imageView)
                .asDrawable()
                .loadSource(source, loadOptions.authentication)
                .apply(imageView, loadOptions)
                .apply(displayOptions)
                .listener(Listener(continuation))
                .into(imageView)

            // Cancelling the coroutine, including through the cancel a later load performs above,
            // clears the request bound to this view so Glide stops the work.
            continuation.invokeOnCancellation { Glide.with(application).clear(imageView) }
        }
    }

    override suspend fun loadImageDrawable(source: ImageSource, loadOptions: ImageLoadOptions): Drawable {
        // A detached load that belongs to no view: submit hands back whatever resource Glide
        // delivers, or throws the load error.
        return submit {
            Timber.d("loadImageDrawable: source=$source, loadOptions=$loadOptions")
            it.asDrawable().loadSource(source, loadOptions.authentication).apply(loadOptions)
        }
    }

    /**
     * Follows the same path as loadImageDrawable, but Glide decodes the result as a Bitmap.
     */
    override suspend fun loadImageBitmap(source: ImageSource, loadOptions: ImageLoadOptions): Bitmap {
        return submit {
            Timber.d("loadImageDrawable: source=$source, loadOptions=$loadOptions")
            it.asBitmap().loadSource(source, loadOptions.authentication).apply(loadOptions)
        }
    }

    /**
     * The existing drawable is used as Glide's model, so the transforms run through Glide's
     * pipeline and the result is the Drawable that Glide produces.
     */
    override suspend fun transformImage(drawable: Drawable, transforms: List<ImageTransform>): Drawable {
        return submit {
            Timber.d("transformImage: transforms=$transforms")
            it.asDrawable().load(drawable).apply(transforms)
        }
    }

    override suspend fun transformImage(bitmap: Bitmap, transforms: List<ImageTransform>): Bitmap {
        return submit {
            Timber.d("transformImage: transforms=$transforms")
            it.asBitmap().load(bitmap).apply(transforms)
        }
    }

    /**
     * channelFlow lets each launched child send on its own, and the flow completes only after
     * every child has finished. With an empty list nothing is launched, so the flow completes
     * without emitting anything.
     */
    override fun prefetchImages(sources: List<ImageSource>, loadOptions: ImageLoadOptions): Flow<ImagePrefetchProgress> =
        channelFlow {
            Timber.d("prefetchImages: sources=$sources, loadOptions=$loadOptions")
            // The counters are atomic because children can resume on different threads after
            // submit suspends.
            val successCount = AtomicInteger()
            val failureCount = AtomicInteger()

            sources.forEach { source ->
                launch {
                    try {
                        submit { it.asDrawable().loadSource(source, loadOptions.authentication).apply(loadOptions) }
                        Timber.d("Prefetch succeeded (${successCount.incrementAndGet()}/${sources.size}): $source")
                    } catch (exception: Throwable) {
                        Timber.e(exception, "Prefetch failed (${failureCount.incrementAndGet()}/${sources.size}): $source")
                    }

                    // Each send snapshots both counters after this child's increment, so emissions
                    // follow completion order. For example, with three sources where the first to
                    // finish fails, the emissions are (3,0,1), (3,1,1) and (3,2,1).
                    send(ImagePrefetchProgress(sources.size, successCount.get(), failureCount.get()))
                }
            }
        }

    /**
     * The GIF is requested with null authentication and the Glide GIF is wrapped in the module's
     * own GifDrawable type.
     */
    override suspend fun loadGifDrawable(source: ImageSource): GifDrawable {
        Timber.d("loadGifDrawable: $source")
        val drawable: GlideGifDrawable = submit { it.asGif().loadSource(source, null) }
        return GifDrawableImpl(drawable)
    }

    @Throws(FileNotFoundException::class)
    override suspend fun loadLottieDrawable(source: ImageSource): LottieDrawable {
        return suspendCancellableCoroutine { continuation ->
            Timber.d("loadLottieDrawable: $source")

            val task: LottieTask<LottieComposition> = source.getCompositionTask(application)

            val successListener: LottieListener<LottieComposition> = LottieListener { composition ->
                val drawable = AirbnbLottieDrawable()
                drawable.setComposition(composition)
                val result = LottieDrawableImpl(drawable)
                // Checking isActive means only a live continuation is resumed. If the coroutine is
                // cancelled before the result is delivered, the onCancellation block releases the
                // new drawable.
                if (continuation.isActive) continuation.resume(result) { result.release() }
            }
            task.addListener(successListener)

            val failureListener: LottieListener<Throwable> = LottieListener { error ->
                if (continuation.isActive) continuation.resumeWithException(error)
            }
            task.addFailureListener(failureListener)
        }
    }

    /**
     * Builds the request on an application-scoped RequestManager, so the load is not tied to any
     * Activity or Fragment lifecycle. submit() starts the load on Glide's threads, and the
     * Listener resumes this coroutine. If the coroutine is cancelled, the FutureTarget is
     * cancelled and may interrupt the work.
     */
    private suspend fun <T> submit(builder: (RequestManager) -> RequestBuilder<T>): T =
        suspendCancellableCoroutine { continuation ->
            val requestManager: RequestManager = Glide.with(application)
            val target: FutureTarget<T> = builder(requestManager)
                .listener(Listener(continuation))
                .submit()
            continuation.invokeOnCancellation { target.cancel(true) }
        }

    /**
     * Bridges Glide's callbacks to one continuation. After the first resume, isActive is false, so
     * later callbacks do not resume it again.
     */
    private class Listener<T>(
        private val continuation: CancellableContinuation<T>
    ) : RequestListener<T> {

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Timber.d("onResourceReady")
            // The empty onCancellation means a resource that arrives after cancellation is simply
            // not handed on.
            if (continuation.isActive) continuation.resume(resource) {}

            // Returning false lets Glide update the target as well.
            return false
        }

        override fun onLoadFailed(
            error: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            Timber.e(error, "onLoadFailed")
            // When Glide gives no exception, a GlideException is substituted so the caller still
            // receives a failure.
            if (continuation.isActive) continuation.resumeWithException(
                error ?: GlideException("Unknown load failure")
            )

            // Returning false lets Glide update the target as well.
            return false
        }
    }
}
