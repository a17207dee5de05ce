/*
 * Crops a bitmap to the output aspect ratio, keeping the bottom edge and horizontal centre, and
 * draws that crop into a new ARGB_8888 bitmap of the output size for Glide. Equality, hash and
 * disk cache key all come from the class name, so every instance counts as the same transform for
 * caching.
 */
package com.jalsalix.image.impl.transforms

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max

class AlignBottomCenterTransform : BitmapTransformation() {

    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // A zero output dimension falls back to the source's own size.
        val dstWidth = if (outWidth == 0) toTransform.width else outWidth
        val dstHeight = if (outHeight == 0) toTransform.height else outHeight
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height

        val horizontalScale = dstWidth / srcWidth.toFloat()
        val verticalScale = dstHeight / srcHeight.toFloat()

        // The target size divided by this scale always fits inside the source
        val scale = max(
            1f, horizontalScale.coerceAtLeast(verticalScale)
        )

        // Flooring scale at 1 means the source is only ever enlarged, never shrunk: source 100x200
        // and target 100x100 give scales 1 and 0.5, scale 1, so a 100x100 crop at x 0 covering
        // rows 100 to 200, the bottom half.
        val scaledDstHeight = (dstHeight / scale).toInt()
        val scaledDstWidth = (dstWidth / scale).toInt()
        val xPos = (srcWidth - scaledDstWidth) / 2
        // The crop's bottom is the source's bottom edge and its top sits the crop height above it.
        val srcRect = Rect(xPos, srcHeight - scaledDstHeight, xPos + scaledDstWidth, srcHeight - scaledDstHeight + scaledDstHeight)
        val dstRect = Rect(0, 0, dstWidth, dstHeight)

        // The input bitmap is left as is; a new bitmap of the output size is returned.
        val bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, srcRect, dstRect, paint)

        return bitmap
    }

    override fun equals(other: Any?): Boolean = other is AlignBottomCenterTransform

    override fun hashCode(): Int = ID.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    companion object {
        private val ID = AlignBottomCenterTransform::class.java.canonicalName!!
    }
}
