/*
 * Fixed badge looks: each of the four singletons pairs a status-badge background drawable with the
 * text color drawn on it, both given as resource ids.
 */
package com.jalsalix.dragon.global.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.jalsalix.dragon.R

//pair of (resource, foregroundColor)
sealed class BadgeStyle(@DrawableRes val drawableId: Int, @ColorRes val textColorId: Int) {
    object Red: BadgeStyle(R.drawable.brief_status_badge_red, R.color.red)
    object Blue: BadgeStyle(R.drawable.brief_status_badge_blue, R.color.blue)
    object Black: BadgeStyle(R.drawable.brief_status_badge_black, R.color.black)
    object Grey: BadgeStyle(R.drawable.brief_status_badge_grey, R.color.grey_75)
}
