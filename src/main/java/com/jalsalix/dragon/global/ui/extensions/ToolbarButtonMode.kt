package com.jalsalix.dragon.global.ui.extensions

/**
 * Which of the toolbar's buttons ToolbarBinding.setButtonMode shows; None hides both.
 */
enum class ToolbarButtonMode {
    None,
    ShowRoundButton,
    ShowTripleDotButton
}
