package com.jalsalix.dragon.global.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.jalsalix.dragon.databinding.LayoutStandardSnackbarBinding

/**
 * Bar with a body message and a dismiss button. Its title, title icon and action button stay
 * hidden until their setters run.
 */
class StandardSnackbar(
    parent: ViewGroup,
    bottomPadding: Int,
    private val binding: LayoutStandardSnackbarBinding,
    message: String,
    snackDuration: SnackDuration
) : BaseTransientBottomBar<StandardSnackbar>(parent, binding.root, DummyContentViewCallback()) {

    /**
     * Set the icon tied to the title text and make it visible
     *
     * @param iconResourceId [DrawableRes] for the icon
     */
    fun setTitleIcon(@DrawableRes iconResourceId: Int) {
        binding.imageViewTitleIcon.setImageResource(iconResourceId)
        binding.imageViewTitleIcon.visibility = View.VISIBLE
    }

    /**
     * Set the title above the body text
     */
    fun setTitleText(text: String) {
        binding.textViewSnackTitle.text = text
        binding.textViewSnackTitle.visibility = View.VISIBLE
    }

    /**
     * Sets the action button text
     *
     * This does not initially show the button, and will do so only after setting the listener via
     * [setActionButtonOnClickListener]
     */
    fun setActionButtonText(text: String) {
        binding.buttonAction.text = text
    }

    /**
     * Sets the action button onclick listener and makes the button visible
     */
    fun setActionButtonOnClickListener(onClickListener: () -> Unit) {
        binding.buttonAction.setOnClickListener { onClickListener.invoke() }
        binding.buttonAction.visibility = View.VISIBLE
    }

    companion object {

        fun make(
            viewGroup: ViewGroup,
            bottomPadding: Int,
            message: String,
            duration: SnackDuration
        ): StandardSnackbar {
            // attachToRoot is false because the parent only supplies layout params. The bar adds
            // the view itself when shown.
            val binding = LayoutStandardSnackbarBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            return StandardSnackbar(viewGroup, bottomPadding, binding, message, duration)
        }
    }

    /**
     * No-op callback, so the content is not animated separately from the bar.
     */
    private class DummyContentViewCallback : ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
        }

        override fun animateContentOut(delay: Int, duration: Int) {
        }
    }

    init {
        // Set custom bottom padding
        this.view.setPadding(0, 0, 0, bottomPadding)
        setDuration(snackDuration.duration)

        binding.textViewSnackBody.text = message
        // The dismiss button always closes the bar, whatever the duration.
        binding.buttonDismiss.setOnClickListener { dismiss() }
    }
}
