/*
 * Wraps the popup layout through view binding; callers toggle it with show and hide, which only
 * change its visibility.
 */
package com.dranetro.well.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dranetro.well.databinding.ViewPopupBinding
import com.dranetro.well.utils.AppUtils

/**
 * The rating popup: hidden until show(); its close icon hides it, its button opens the store.
 */
class DemoPopupBottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * With attachToRoot set to true, the inflated layout becomes this FrameLayout's child.
     */
    private val binding = ViewPopupBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starts GONE, so it takes no space until show is called.
        visibility = View.GONE
        binding.ivPopupBottomClose.setOnClickListener { hide() }
        binding.btnToGooglePlay.setOnClickListener {
            AppUtils.openGooglePlay(context)
            hide()
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
