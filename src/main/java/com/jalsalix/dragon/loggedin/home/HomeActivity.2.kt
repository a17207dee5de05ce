package com.jalsalix.dragon.loggedin.home

import android.net.Uri
import com.jalsalix.dragon.R
import com.jalsalix.image.ImageSource
import com.jalsalix.profile.Avatar

internal val DEFAULT_IMAGE_SOURCE = ImageSource.ResourceId(R.drawable.feature_template_ic_profile_avatar)

/**
 * Uses the first non-null of small, medium and large URL; null when there is none.
 */
internal fun Avatar?.getImageUri(): ImageSource.Uri? =
    (this?.smallURL ?: this?.mediumURL ?: this?.largeURL)?.let {
        ImageSource.Uri(Uri.parse(it.toString()))
    }
