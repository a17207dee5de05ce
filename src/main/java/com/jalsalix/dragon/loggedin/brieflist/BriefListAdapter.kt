/*
 * Shows a list of briefs as tappable cards in a RecyclerView. setBriefs swaps in a whole new list,
 * and onBindViewHolder hands the brief at each position to a CardViewHolder. The holder fills in
 * the card's status, title, end date and call-to-action, and passes a tap on to the
 * OnBriefClickListener as the brief's id.
 */
package com.jalsalix.dragon.loggedin.brieflist

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.CardViewBriefBinding
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.ui.DateTimeHelper

class BriefListAdapter(private val onBriefClickListener: OnBriefClickListener) :
    RecyclerView.Adapter<BriefListAdapter.CardViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and no cards are drawn until setBriefs is called.
     */
    private var briefs: List<Brief> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = CardViewBriefBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardViewHolder(binding, onBriefClickListener)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(briefs[position])
    }

    fun setBriefs(newBriefs: List<Brief>) {
        briefs = newBriefs
        // Redraws every row, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = briefs.size

    class CardViewHolder(
        private val binding: CardViewBriefBinding,
        private val onBriefClickListener: OnBriefClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(brief: Brief) {
            binding.run {
                labelBriefStatus.setBrief(brief)
                labelBriefTitle.text = brief.title
                labelBriefEndDate.text = formatDateText(brief)
                labelCallToAction.run {
                    // ORs the underline flag into the existing flags instead of replacing them, so
                    // other paint flags stay set and binding again to a recycled view changes
                    // nothing.
                    paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
                    text = determineCallToActionText(brief)
                }
                // Each bind replaces the previous listener, so a recycled card reports the id of
                // the brief it now shows.
                root.setOnClickListener { onBriefClickListener.onBriefClick(brief.id) }
            }
        }

        private fun determineCallToActionText(brief: Brief): String {
            return binding.root.context.run {
                // Expiry is checked first, so an expired brief that is still IN_PROGRESS gets the
                // review text, not the complete text.
                when {
                    brief.isExpired -> getString(R.string.cta_review_brief)
                    brief.state == Brief.State.IN_PROGRESS -> getString(R.string.cta_complete_brief)
                    else -> getString(R.string.cta_view_brief)
                }
            }
        }

        /**
         * Uses the past-tense prefix for expired briefs and the future-tense one otherwise,
         * followed by closeDate in the shared locale formatter.
         */
        private fun formatDateText(brief: Brief): String {
            val dateTimeFormatter = DateTimeHelper.dateTimeFormatterForLocale
            return binding.root.context.run {
                val prefix =
                    getString(if (brief.isExpired) R.string.brief_end_past else R.string.brief_end_future)
                "$prefix${brief.closeDate.format(dateTimeFormatter)}"
            }
        }
    }
}
