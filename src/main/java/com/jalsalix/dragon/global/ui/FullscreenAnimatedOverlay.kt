/*
 * Shows a full-screen overlay that runs one of two sequences. The first is a self-contained
 * completion pop that fades itself out. The second is a loading state with a plain title and
 * progress bar, which finishLoadingAnimation later swaps for a popped title before fading out.
 * Each sequence first sets the alpha, scale and text of the inflated child views, then starts
 * ObjectAnimators whose end listeners return the scale to 1 and the view to GONE. Visibility
 * doubles as the busy signal for startLoadingAnimation, and a flag keeps finishLoadingAnimation
 * from overlapping itself.
 */
package com.jalsalix.dragon.global.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.dragon.R

class FullscreenAnimatedOverlay: ConstraintLayout {

  companion object {
    private const val PROP_SCALE_X = "scaleX"
    private const val PROP_SCALE_Y = "scaleY"

    private const val BLOWUP_SCALE = 3f
    private const val SCALE_FACTOR = 1.6f

    private const val DEFAULT_LINGER_TIME = 1000L
    private const val DEFAULT_FADE_IN_OUT_DURATION = 400L
    private const val DEFAULT_SCALE_DELAY = 200L
  }

  /**
   * These are lazy so each lookup happens on first use, after the constructor has inflated the
   * layout; Kotlin runs plain property initializers before the secondary constructor body, when
   * these ids are not yet in the hierarchy.
   */
  private val overlay by lazy { findViewById<ConstraintLayout>(R.id.overlay_view) }
  private val titleWithImageView by lazy { findViewById<TextView>(R.id.overlay_title_and_image_text_view) }
  private val titleView by lazy { findViewById<TextView>(R.id.overlay_title_text_view) }
  private val progressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }

  private var finishLoadingAnimationInProgress = false

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflate(context, R.layout.fullscreen_animated_overlay, this)
    visibility = View.GONE

    val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FullscreenAnimatedOverlay, 0, 0)
    try {
      // If title is unset the text becomes null.
      titleWithImageView.text = array.getString(R.styleable.FullscreenAnimatedOverlay_title)
    } finally {
      array.recycle()
    }
  }

  /**
   * Timeline: the overlay fades in over 400 ms while the title grows from 0 to 1.6 with overshoot
   * between 200 and 600 ms. Once that set ends, the fade-out and the blow-up to 3x both wait 1000
   * ms, so they run from 1600 to 2000 ms, and the overlay ends hidden with the title transparent.
   */
  fun displayTaskBriefCompletionAnimation(title: String) {
    overlay.alpha = 0f

    visibility = View.VISIBLE
    titleWithImageView.apply {
      scaleX = 0f
      scaleY = 0f
      alpha = 1f
      text = title
    }

    val fadeIn = ObjectAnimator.ofPropertyValuesHolder(overlay, PropertyValuesHolder.ofFloat("alpha", 1f))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)

    val imageUp = ObjectAnimator.ofPropertyValuesHolder(
      titleWithImageView,
      PropertyValuesHolder.ofFloat(PROP_SCALE_X, SCALE_FACTOR),
      PropertyValuesHolder.ofFloat(PROP_SCALE_Y, SCALE_FACTOR))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)
      .apply {
        startDelay = DEFAULT_SCALE_DELAY
        interpolator = OvershootInterpolator()
      }

    val imageBlowUp = ObjectAnimator.ofPropertyValuesHolder(
      titleWithImageView,
      PropertyValuesHolder.ofFloat(PROP_SCALE_X, BLOWUP_SCALE),
      PropertyValuesHolder.ofFloat(PROP_SCALE_Y, BLOWUP_SCALE))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)
      .apply {
        startDelay = DEFAULT_LINGER_TIME
        addListener(object: AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Scale goes back to 1, so a later finishLoadingAnimation pop grows from 1 to 1.6.
            titleWithImageView.scaleX = 1f
            titleWithImageView.scaleY = 1f
          }
        })
      }

    val fadeOut = ObjectAnimator.ofPropertyValuesHolder(overlay, PropertyValuesHolder.ofFloat("alpha", 0f))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)
      .apply {
        startDelay = DEFAULT_LINGER_TIME
        addListener(object: AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Going GONE lets a later startLoadingAnimation pass its visibility check again.
            visibility = View.GONE
            titleWithImageView.alpha = 0f
          }
        })
      }

    val popInAnimationSet = AnimatorSet().apply {
      play(fadeIn).with(imageUp)
    }

    // before waits for the whole pop-in set, and with starts imageBlowUp alongside fadeOut; equal
    // delays and durations make the two end together.
    AnimatorSet().apply {
      play(popInAnimationSet).before(fadeOut)
      play(fadeOut).with(imageBlowUp)
      start()
    }
  }

  fun startLoadingAnimation(title: String) {
    // When the overlay is already showing, as during a completion pop or an earlier loading state,
    // the call is dropped and the new title is ignored.
    when(visibility) {
      View.VISIBLE -> return
    }

    overlay.alpha = 0f
    titleWithImageView.alpha = 0f
    titleView.alpha = 1f
    progressBar.alpha = 1f
    titleView.text = title
    visibility = View.VISIBLE

    ObjectAnimator.ofPropertyValuesHolder(overlay,
      PropertyValuesHolder.ofFloat("alpha", 1f))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION).start()

    progressBar.animate()
  }

  /**
   * This never sets visibility, so it shows only if startLoadingAnimation already made the overlay
   * visible. The plain title and bar vanish at once, and the popped title fades in over 400 ms
   * while growing to 1.6 from 200 to 600 ms. The fade-out starts completionLingerTime after the
   * fade-in ends; with 1000 it runs from 1400 to 1800 ms.
   */
  fun finishLoadingAnimation(title: String, completionLingerTime: Long) {

    if(finishLoadingAnimationInProgress) {
      return
    }

    finishLoadingAnimationInProgress = true
    titleView.alpha = 0f
    progressBar.alpha = 0f
    titleWithImageView.text = title

    val imageFadeIn = ObjectAnimator.ofPropertyValuesHolder(titleWithImageView, PropertyValuesHolder.ofFloat("alpha", 1f))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)

    val imageUp = ObjectAnimator.ofPropertyValuesHolder(
      titleWithImageView,
      PropertyValuesHolder.ofFloat(PROP_SCALE_X, SCALE_FACTOR),
      PropertyValuesHolder.ofFloat(PROP_SCALE_Y, SCALE_FACTOR))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)
      .apply {
        startDelay = DEFAULT_SCALE_DELAY
        interpolator = OvershootInterpolator()
      }

    val fadeOut = ObjectAnimator.ofPropertyValuesHolder(overlay, PropertyValuesHolder.ofFloat("alpha", 0f))
      .setDuration(DEFAULT_FADE_IN_OUT_DURATION)
      .apply {
        startDelay = completionLingerTime
        addListener(object: AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            titleWithImageView.apply {
              scaleX = 1f
              scaleY = 1f
            }
            visibility = View.GONE
            // The flag is cleared only once the overlay is hidden, so the next
            // finishLoadingAnimation can run.
            finishLoadingAnimationInProgress = false
          }
        })
      }

    AnimatorSet().apply {
      // before is tied to imageFadeIn, not imageUp, so a completionLingerTime under 200 ms starts
      // the fade while the scale is still growing.
      play(imageFadeIn).with(imageUp).before(fadeOut)
      play(fadeOut)
      start()
    }
  }

  fun cancelAnimation() {
    visibility = View.GONE
    this.clearAnimation()
  }
}
