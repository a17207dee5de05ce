package com.jalsalix.ktx.content

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View

import androidx.annotation.StringRes

import com.jalsalix.ktx.kotlin.format

/**
 * Return the string for the [resId] and Format the string given the [keyValues] pairs.
 */
fun Resources.getFormattedString(@StringRes resId: Int, vararg keyValues: Pair<String, Any>): String = getString(resId).format(*keyValues)

/**
 * Returns true if the context uses the right to left language.
 *
 * @return True if the context uses the right to left language.
 */
val Resources.isRtl: Boolean
    get() {
        val configuration: Configuration? = this.configuration
        // A null configuration compares unequal to RTL, so the result falls back to false, meaning
        // left-to-right.
        return configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
