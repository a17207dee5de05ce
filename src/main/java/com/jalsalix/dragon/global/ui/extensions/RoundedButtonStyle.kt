/*
 * Button looks that setStyle maps to a text color and a background drawable.
 */
package com.jalsalix.dragon.global.ui.extensions

enum class RoundedButtonStyle {
    Teal,
    Black,
    GreyDisabled,
    GreyEnabled,
    Transparent
}
