/*
 * Translates the library's image sources, transforms, load options and display options into calls
 * on a Glide RequestBuilder. Each function returns the builder produced by its last Glide call, so
 * callers must continue from the returned value rather than the receiver. Load options contribute
 * bitmap transforms, a target size and an optional thumbnail request. Display options contribute
 * the transition, placeholder and error drawable.
 */
package com.jalsalix.image.impl.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jalsalix.image.Authentication
import com.jalsalix.image.ImageDisplayOptions
import com.jalsalix.image.ImageLoadOptions
import com.jalsalix.image.ImageSource
import com.jalsalix.image.ImageTransform
import com.jalsalix.image.impl.interceptors.AuthInterceptor.Companion.AUTH_TAG
import com.jalsalix.image.impl.transforms.AlignBottomCenterTransform
import com.jalsalix.image.impl.transforms.AlignTopCenterTransform
import com.jalsalix.image.impl.transforms.CustomTransform
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation

fun <T> RequestBuilder<T>.loadSource(source: ImageSource, authentication: Authentication?): RequestBuilder<T> {
    return when (source) {
        is ImageSource.Uri ->
            if (authentication == null) {
                load(source.value)
            } else {
                // The header is named AUTH_TAG and carries authentication.name; wrapping the
                // address in a GlideUrl is what lets Glide send headers with the request.
                val headers = LazyHeaders.Builder()
                        .addHeader(AUTH_TAG, authentication.name)
                        .build()
                load(GlideUrl(source.value.toString(), headers))
            }
        is ImageSource.ResourceId ->
            load(source.value)
        is ImageSource.Asset ->
            load(Uri.parse("file:///android_asset/${source.value}"))
        is ImageSource.File ->
            load(source.value)
        is ImageSource.InputStream ->
            load(source.value)
        is ImageSource.Drawable ->
            load(source.value)
        is ImageSource.Bitmap ->
            load(source.value)
    }
}

fun <T> RequestBuilder<T>.apply(transforms: List<ImageTransform>): RequestBuilder<T> {
    // Bitmap transforms are collected in input order and applied in a single transform call,
    // because each transform call on a Glide builder replaces the previous one. For example,
    // [CenterCrop, RoundCorners(8)] crops first and then rounds the corners.
    val list = mutableListOf<Transformation<Bitmap>>()
    var builder = this
    transforms.forEach {
        // Resize sets the target size through override immediately, so its position in the list is
        // irrelevant and a later Resize overwrites an earlier one.
        when (it) {
            is ImageTransform.Resize -> builder = builder.override(it.width, it.height)
            is ImageTransform.CenterCrop -> list.add(CenterCrop())
            is ImageTransform.CircleCrop -> list.add(CircleCrop())
            is ImageTransform.CenterInside -> list.add(CenterInside())
            is ImageTransform.FitCenter -> list.add(FitCenter())
            is ImageTransform.AlignTopCenter -> list.add(AlignTopCenterTransform())
            is ImageTransform.AlignBottomCenter -> list.add(AlignBottomCenterTransform())
            is ImageTransform.RoundCorners -> list.add(RoundedCorners(it.radius))
            is ImageTransform.Blur -> list.add(BlurTransformation(it.radius, it.sampling))
            is ImageTransform.Tint -> list.add(ColorFilterTransformation(it.color))
            is ImageTransform.Grayscale -> list.add(GrayscaleTransformation())
            is ImageTransform.Custom -> list.add(CustomTransform(it))
        }
    }
    // With no bitmap transforms, the builder keeps whatever transformation it already had.
    if (list.isNotEmpty()) {
        builder = builder.transform(*list.toTypedArray())
    }
    return builder
}

fun <T> RequestBuilder<T>.apply(options: ImageLoadOptions): RequestBuilder<T> {
    return apply(options.transforms)
}

fun RequestBuilder<Drawable>.apply(
        imageView: ImageView,
        options: ImageLoadOptions
): RequestBuilder<Drawable> {
    // Transforms reach only the main request. The thumbnail is a separate request tied to
    // imageView's lifecycle; it reuses the same authentication but none of the transforms.
    return apply(options)
            .let { builder ->
                val thumbnail = options.thumbnail
                if (thumbnail != null) {
                    builder.thumbnail(Glide.with(imageView)
                            .asDrawable()
                            .loadSource(thumbnail, options.authentication))
                } else builder
            }
}

fun RequestBuilder<Drawable>.apply(options: ImageDisplayOptions): RequestBuilder<Drawable> {
    // The transition is always set, with None meaning no transition. Placeholder and error are set
    // only when non-null, otherwise the builder keeps its existing values.
    return transition(options.transition.toOptions(options.forceTransition))
            .let {
                val placeholder = options.placeholder
                if (placeholder != null) it.placeholder(placeholder) else it
            }
            .let {
                val error = options.error
                if (error != null) it.error(error) else it
            }
}
