/*
 * A custom view that shows a Brief's status as a styled text badge. setBrief maps the brief's
 * state and expiry to a string resource and a BadgeStyle, then applies the text, the text colour
 * and the background drawable. The label view must come from the inflated layout before setBrief
 * can work.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.model.Brief

/**
 * Displays brief status in a styled badge
 */
class StatusBadge(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val textViewStatus: TextView

    init {
        // Inflates into this view itself, so findViewById can then find the label as a child.
        inflate(context, R.layout.view_status_badge, this)
        textViewStatus = findViewById(R.id.label_status_badge)
    }

    fun setBrief(brief: Brief) {
        val textResId = determineStatusBadgeText(brief)
        val badgeStyle = determineStatusBadgeStyle(brief)

        textViewStatus.text = context.resources.getText(textResId)
        // A null theme resolves the colour without theme attributes.
        textViewStatus.setTextColor(
            context.resources.getColor(
                badgeStyle.textColorId,
                null
            )
        )
        textViewStatus.background =
            AppCompatResources.getDrawable(context, badgeStyle.drawableId)
    }

    companion object {

        @StringRes
        private fun determineStatusBadgeText(brief: Brief): Int {
            // Expiry changes the wording only for COMPLETE (completed), NOT_STARTED (never
            // started) and IN_PROGRESS (partially completed). UPLOAD_ERROR and UPLOADING ignore
            // it. The when covers every state, so adding a state requires a new branch here.
            return when (brief.state) {
                Brief.State.COMPLETE -> if (brief.isExpired) R.string.brief_status_completed else R.string.brief_status_complete
                Brief.State.NOT_STARTED -> if (brief.isExpired) R.string.brief_status_never_started else R.string.brief_status_not_started
                Brief.State.UPLOAD_ERROR -> R.string.brief_status_upload_error
                Brief.State.IN_PROGRESS -> if (brief.isExpired) R.string.brief_status_partially_completed else R.string.brief_status_in_progress
                Brief.State.UPLOADING -> R.string.brief_status_uploading
            }
        }

        /**
         * Complete and in-progress briefs are Black when expired and Blue otherwise. Not-started
         * briefs are Grey when expired and Red otherwise. Upload errors are Red and uploads in
         * progress are Grey, whatever the expiry.
         */
        private fun determineStatusBadgeStyle(brief: Brief): BadgeStyle {
            val badgeStyle: BadgeStyle
            when (brief.state) {
                Brief.State.COMPLETE -> badgeStyle =
                    if (brief.isExpired) BadgeStyle.Black else BadgeStyle.Blue
                Brief.State.NOT_STARTED -> badgeStyle = if (brief.isExpired) BadgeStyle.Grey else BadgeStyle.Red
                Brief.State.IN_PROGRESS -> badgeStyle =
                    if (brief.isExpired) BadgeStyle.Black else BadgeStyle.Blue
                Brief.State.UPLOAD_ERROR -> badgeStyle = BadgeStyle.Red
                Brief.State.UPLOADING -> badgeStyle = BadgeStyle.Grey
            }
            return badgeStyle
        }
    }
}
