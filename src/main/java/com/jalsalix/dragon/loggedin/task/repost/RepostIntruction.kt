/*
 * Custom view that inflates the repost instruction layout into itself and shows a repost's source,
 * destination and time window. A caller pushes a RepostContext through updateRepostContext, which
 * writes the names and uses hasPostDate to pick the qualifier and the date together.
 * flashTimeWindowAtUser makes the qualifier and the date blink, each with its own animator loaded
 * from the same blink resource.
 */
package com.jalsalix.dragon.loggedin.task.repost

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.RepostInstructionBinding
import com.jalsalix.dragon.global.ui.DateTimeHelper

import java.time.OffsetDateTime

class RepostIntruction(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: RepostInstructionBinding = RepostInstructionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Two animators are loaded because each is bound to a single target view in init, and one
     * animator can only hold one target.
     */
    private val dateBlinkAnimator = AnimatorInflater.loadAnimator(context, R.animator.blink)
    private val qualifierBlinkAnimator = AnimatorInflater.loadAnimator(context, R.animator.blink)

    init {
        qualifierBlinkAnimator.setTarget(binding.repostTimeQualifier)
        dateBlinkAnimator.setTarget(binding.repostDate)
    }

    /**
     * A null source or destination name leaves that text as it was. With hasPostDate true the view
     * shows repost_after and the start time; otherwise it shows repost_before and the stop time.
     */
    fun updateRepostContext(repostContext: RepostContext) {
        repostContext.repostSourceName?.run {
            setSourceText(this)
        }
        repostContext.repostDestinationName?.run {
            setDestinationText(this)
        }
        setRepostDateEnabled(repostContext.hasPostDate)
        if (repostContext.hasPostDate) {
            setDateText(repostContext.repostStartTime)
        } else {
            setDateText(repostContext.repostStopTime)
        }
    }

    private fun setRepostDateEnabled(enabled: Boolean) {
        if (enabled) {
            setTimeQualifierText(R.string.repost_after)
        } else {
            setTimeQualifierText(R.string.repost_before)
        }
    }

    private fun setDateText(date: OffsetDateTime) {
        binding.repostDate.text = DateTimeHelper.shortDateTimeFormatterForLocale.format(date)
    }

    private fun setTimeQualifierText(@StringRes resourceId: Int) {
        binding.repostTimeQualifier.text = context.getText(resourceId)
    }

    private fun setSourceText(newText: String) {
        binding.repostInstructionSource.text = newText
    }

    private fun setDestinationText(newText: String) {
        binding.repostInstructionDestination.text = newText
    }

    /**
     * Starts both blinks at the same moment so the qualifier and the date pulse in step.
     */
    fun flashTimeWindowAtUser() {
        qualifierBlinkAnimator.start()
        dateBlinkAnimator.start()
    }
}
