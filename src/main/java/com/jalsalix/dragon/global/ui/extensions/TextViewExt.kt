package com.jalsalix.dragon.global.ui.extensions

import android.graphics.Paint
import android.widget.TextView
import io.noties.markwon.Markwon

/**
 * Underlines the whole text, keeping the other paint flags.
 */
fun TextView.underLine() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Shows markdown rendered by the given Markwon.
 */
fun TextView.setMarkdown(markwon: Markwon, markdown: String) {
    markwon.setMarkdown(this, markdown)
}
