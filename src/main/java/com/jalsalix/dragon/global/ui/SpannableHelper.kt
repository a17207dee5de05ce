/*
 * Builds a Spannable that colours the whole string in one colour and turns each matching token
 * into a clickable span that calls that token's listener.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object SpannableHelper {

    fun replaceTokenWithClickableSpan(
        context: Context,
        baseString: String,
        @ColorRes baseStringColor: Int,
        @ColorRes tokenColor: Int,
        underlineLink: Boolean,
        vararg tokens: ClickableToken
    ): Spannable {
        val result = SpannableString(baseString)
        // The base colour covers the full length. Token spans are laid on top, and they set their
        // own colour when drawn.
        result.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, baseStringColor)),
            0,
            result.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Empty tokens and tokens not found in the string are skipped. A token that occurs more
        // than once is clickable only at its last occurrence. For example, "ab" in "ab ab" spans 3
        // to 5.
        tokens.filter { it.value.isNotEmpty() && baseString.contains(it.value) }.forEach {
            val startIndex = baseString.lastIndexOf(it.value)
            if (startIndex > -1) {
                result.setSpan(
                    object : StyleableClickableSpan(
                        ContextCompat.getColor(context, tokenColor),
                        ContextCompat.getColor(context, baseStringColor),
                        underlineLink
                    ) {
                        override fun onClick(widget: View) {
                            it.listener.invoke()
                        }
                    },
                    startIndex,
                    startIndex + it.value.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return result
    }
}
