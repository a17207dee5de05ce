/*
 * Shows a list of social post fields, each with a label, a value and a copy button, and reports
 * copy taps to the caller through onCopyClick. A tap also plays a short fade-in, linger and
 * fade-out of the row's copied label. Copy buttons are enabled or disabled for all rows together
 * through one adapter-wide flag that bind reads.
 */
package com.jalsalix.dragon.loggedin.task.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.jalsalix.dragon.databinding.ShareDrawerItemBinding
import com.jalsalix.dragon.global.model.SocialPostField

class TaskShareInfoFieldAdapter(
    private val items: List<SocialPostField>,
    private val onCopyClick: (SocialPostField) -> Unit
) : RecyclerView.Adapter<TaskShareInfoFieldAdapter.ItemViewHolder>() {

    /**
     * Shared by every row; bind applies it, so a change only shows after a rebind.
     */
    private var copyButtonsEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = ShareDrawerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    fun setCopyButtonsEnabled(enabled: Boolean) {
        // Skips the full rebind when the flag is unchanged; otherwise notifyDataSetChanged rebinds
        // every visible row so it picks up the new value.
        if (copyButtonsEnabled != enabled) {
            copyButtonsEnabled = enabled
            notifyDataSetChanged()
        }
    }

    inner class ItemViewHolder(private val binding: ShareDrawerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(postField: SocialPostField) {
            binding.fieldTypeTextView.text = postField.label
            binding.fieldValueTextView.text = postField.value
            binding.copyButton.isEnabled = copyButtonsEnabled

            // Set on every bind, so a recycled holder reports the field it now shows.
            binding.copyButton.setOnClickListener {
                onCopyClick(postField)
                animateCopiedText()
            }
        }

        private fun animateCopiedText() {
            binding.copiedTextView.visibility = View.VISIBLE
            // Starting at alpha 0 makes the fade-in run from hidden each time.
            binding.copiedTextView.alpha = 0f

            val fadeInAnimation = ObjectAnimator.ofPropertyValuesHolder(
                binding.copiedTextView,
                PropertyValuesHolder.ofFloat("alpha", 1f)
            )
            fadeInAnimation.duration = DEFAULT_FADE_IN_OUT_DURATION
            fadeInAnimation.interpolator = AccelerateInterpolator()

            val fadeOutAnimation = ObjectAnimator.ofPropertyValuesHolder(
                binding.copiedTextView,
                PropertyValuesHolder.ofFloat("alpha", 0f)
            )
            fadeOutAnimation.duration = DEFAULT_FADE_IN_OUT_DURATION
            fadeOutAnimation.startDelay = DEFAULT_LINGER_TIME
            fadeOutAnimation.interpolator = DecelerateInterpolator()

            // Fades in over 400 ms, then fades out over 400 ms after a further 1000 ms delay;
            // afterward the label stays VISIBLE at alpha 0.
            val animatorSet = AnimatorSet()
            animatorSet.play(fadeInAnimation)
                .before(fadeOutAnimation)
            animatorSet.start()
        }
    }

    companion object {
        private const val DEFAULT_FADE_IN_OUT_DURATION = 400L
        private const val DEFAULT_LINGER_TIME = 1000L
    }
}
