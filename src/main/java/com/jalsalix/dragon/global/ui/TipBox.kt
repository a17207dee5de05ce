/*
 * A custom view that inflates its tip layout into itself. Callers can set the tip text from a
 * string resource and show or hide the Instagram icon and subtext together.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.dragon.databinding.TipBoxBinding

class TipBox(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Attaching to this view makes the inflated layout its child at construction time.
     */
    private val binding: TipBoxBinding =
        TipBoxBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTipText(@StringRes stringResourceId: Int) {
        binding.tipBoxTextView.text = context.getString(stringResourceId)
    }

    /**
     * The icon and the subtext always get the same visibility.
     */
    fun showInstagramSubtext(show: Boolean) {
        binding.instagramShareIcon.visibility = show.toVisibility()
        binding.instagramShareSubtext.visibility = show.toVisibility()
    }
}
