/*
 * A custom layout that inflates the brief-details markup into itself and fills it from a Brief.
 * The title and description go through Markdown rendering, and the dates go through the
 * locale-aware formatters. The close date turns red during the final week before closing.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.BriefDetailsBinding
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.ui.extensions.setMarkdown
import io.noties.markwon.Markwon
import java.time.OffsetDateTime

class BriefDetailsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding: BriefDetailsBinding = BriefDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    private val markwon: Markwon = createMarkwon(context)
    /**
     * Exposed so callers can show, hide or animate the detail area themselves, because bind never
     * changes it.
     */
    public val collapsibleSection: View = binding.collapsibleDetailsArea

    public fun bind(brief: Brief) {
        with(binding) {
            val dateFormatter = DateTimeHelper.dateFormatterForLocale
            val dateTimeFormatter = DateTimeHelper.dateTimeFormatterForLocale

            textViewBriefTitle.setMarkdown(markwon, brief.title)
            textViewOverview.setMarkdown(markwon, brief.description)
            textViewStartDate.text = brief.openDate.format(dateFormatter)
            textViewEndDate.text = brief.closeDate.format(dateTimeFormatter)

            val threshold = brief.closeDate.minusDays(7)
            val now = OffsetDateTime.now()

            // The text is red only while now lies strictly inside the seven days before closing.
            // Closing in three days gives red; ten days away, exactly seven days away, or already
            // closed gives black.
            val color = if (threshold.isBefore(now) && now.isBefore(brief.closeDate)) {
                context.getColor(R.color.red)
            } else {
                context.getColor(R.color.black)
            }

            textViewEndDate.setTextColor(color)
        }
    }
}
