/*
 * A base clickable span that draws its text in a normal or pressed colour, underlined or not.
 * Subclasses supply onClick.
 */
package com.jalsalix.dragon.global.ui

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class StyleableClickableSpan protected constructor(
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val showUnderline: Boolean = false
) : ClickableSpan() {

    private var isPressed = false
    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link styling first, and the two lines below then
        // override its colour and underline.
        super.updateDrawState(ds)
        ds.isUnderlineText = showUnderline

        ds.color = if (isPressed) pressedTextColor else normalTextColor
    }
}
