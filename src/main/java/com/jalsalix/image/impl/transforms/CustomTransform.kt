/*
 * Adapts a caller-supplied ImageTransform.Custom to a wasabeef BitmapTransformation: transform
 * delegates to it with the context and sizes, and its id alone drives the disk cache key, equality
 * and hash.
 */
package com.jalsalix.image.impl.transforms

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.jalsalix.image.ImageTransform
import jp.wasabeef.glide.transformations.BitmapTransformation
import java.security.MessageDigest

class CustomTransform(private val data: ImageTransform.Custom) : BitmapTransformation() {

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return data.transform(context, toTransform, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(data.id.toByteArray())
    }

    /**
     * Two instances with the same id are interchangeable to the cache, whatever their transform
     * logic.
     */
    override fun equals(other: Any?): Boolean = (other as? CustomTransform)?.data?.id == data.id

    override fun hashCode(): Int = data.id.hashCode()
}
