/*
 * A single ScaleAnimation on the image; each call starts a new one and replaces any that is still
 * running.
 */
package com.dranetro.well.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that swells and settles once, like a ripple, on startWaveAnimation.
 */
class RippleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun startWaveAnimation() {
        val ripple = ScaleAnimation(
            1f, 1.2f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
            // Grows to 1.2 times its size about the centre over 300 ms, then one reverse repeat
            // shrinks it back, for 600 ms in all.
            repeatCount = 1
            repeatMode = Animation.REVERSE
        }
        startAnimation(ripple)
    }
}
