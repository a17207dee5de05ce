/*
 * Helpers shared by UI code: building a Markwon renderer with a themed link color and bullet
 * width, turning a Boolean into a View visibility constant, and formatting an Athlete's display
 * name.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.network.armstrong.model.Athlete
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme

/**
 * bulletWidth is a dimension resource id. It is converted to pixels with getDimensionPixelSize
 * when the theme is configured. The link color is always R.color.blue.
 */
fun createMarkwon(context: Context, @DimenRes bulletWidth: Int = R.dimen.text_body_1_markdown_bullet_size): Markwon {
    return Markwon.builder(context)
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureTheme(builder: MarkwonTheme.Builder) {
                builder.linkColor(ContextCompat.getColor(context, R.color.blue))
                    .bulletWidth(context.resources.getDimensionPixelSize(bulletWidth))
            }
        })
        .build()
}

/**
 * false maps to GONE rather than INVISIBLE, so the hidden view takes up no layout space.
 */
fun Boolean.toVisibility(): Int =
    if (this) View.VISIBLE else View.GONE

/**
 * If any code point of givenName or familyName is ideographic, the result is lastName followed
 * directly by firstName with no space. Otherwise it is "firstName lastName".
 */
val Athlete.displayFriendlyName: String get() =
    if (givenName.codePoints().anyMatch { Character.isIdeographic(it) }
        || familyName.codePoints().anyMatch { Character.isIdeographic(it) }) {
        "$lastName$firstName"
    } else {
        "$firstName $lastName"
    }
