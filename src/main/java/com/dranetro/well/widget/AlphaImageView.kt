/*
 * Press feedback for an image: alpha follows the pressed state, so any alpha set elsewhere is
 * replaced at the next press change.
 */
package com.dranetro.well.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that dims while pressed.
 */
class AlphaImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }
}
