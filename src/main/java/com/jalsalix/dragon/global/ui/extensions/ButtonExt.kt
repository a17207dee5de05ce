/*
 * Applies a RoundedButtonStyle to a Button by choosing a text color and a background drawable from
 * resources. The button's enabled state is not changed.
 */
package com.jalsalix.dragon.global.ui.extensions

import android.widget.Button
import androidx.core.content.ContextCompat
import com.jalsalix.dragon.R

fun Button.setStyle(style: RoundedButtonStyle) {
    // Transparent gets grey_ae text and GreyEnabled gets black. Teal, Black and GreyDisabled fall
    // to white.
    val textColor = when (style) {
        RoundedButtonStyle.Transparent -> ContextCompat.getColor(context, R.color.grey_ae)
        RoundedButtonStyle.GreyEnabled -> ContextCompat.getColor(context, R.color.black)
        else -> ContextCompat.getColor(context, R.color.white)
    }
    setTextColor(textColor)

    // This when has no else branch, so each new RoundedButtonStyle needs a branch here.
    // GreyEnabled and GreyDisabled share a background and differ only in text color.
    val background = when(style) {
        RoundedButtonStyle.Teal -> ContextCompat.getDrawable(context, R.drawable.rounded_teal_button_bg)
        RoundedButtonStyle.Black -> ContextCompat.getDrawable(context, R.drawable.rounded_black_button_bg)
        RoundedButtonStyle.GreyEnabled, RoundedButtonStyle.GreyDisabled -> ContextCompat.getDrawable(context, R.drawable.rounded_grey_ef_button_bg)
        RoundedButtonStyle.Transparent -> ContextCompat.getDrawable(context, R.drawable.transparent_button_bg)
    }
    setBackground(background)
}
