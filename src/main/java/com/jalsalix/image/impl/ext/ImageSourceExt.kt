/*
 * Maps each ImageSource kind to a Lottie task that loads an animation composition. Raw resources
 * and assets load by name, and files and streams are read as JSON. URIs with a resource, file or
 * content scheme open through the ContentResolver, and any other URI is fetched as a URL. Files
 * use their absolute path as cache key, URIs their string, and a bare stream gets none.
 */
package com.jalsalix.image.impl.ext

import android.content.ContentResolver
import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.jalsalix.image.ImageSource
import java.io.FileInputStream

fun ImageSource.getCompositionTask(context: Context): LottieTask<LottieComposition> {
    return when (this) {
        is ImageSource.ResourceId ->
            LottieCompositionFactory.fromRawRes(context, value)
        is ImageSource.Asset ->
            LottieCompositionFactory.fromAsset(context, value)
        is ImageSource.File ->
            LottieCompositionFactory.fromJsonInputStream(FileInputStream(value), value.absolutePath)
        is ImageSource.InputStream ->
            LottieCompositionFactory.fromJsonInputStream(value, null)
        is ImageSource.Uri ->
            when (value.scheme) {
                ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT ->
                    LottieCompositionFactory.fromJsonInputStream(context.contentResolver.openInputStream(value), value.toString())
                else ->
                    LottieCompositionFactory.fromUrl(context, value.toString())
            }
        else -> throw IllegalArgumentException(toString())
    }
}
