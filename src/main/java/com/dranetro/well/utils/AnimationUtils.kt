/*
 * One helper that fades a view's alpha through its ViewPropertyAnimator.
 */
package com.dranetro.well.utils

import android.view.View

object AnimationUtils {
    /**
     * Fades view in (show) or out over duration ms; a hidden view ends GONE.
     */
    fun animateView(view: View, show: Boolean, duration: Long) {
        // Stops any fade still running, so two fades never overlap on the same view.
        view.animate().cancel()
        if (show) {
            view.visibility = View.VISIBLE
            // Starts from transparent even if the view was already showing.
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
