/*
 * A status bar color helper for an activity's window.
 */
package com.dranetro.well.utils

import android.app.Activity
import android.view.WindowManager

object StatusBarUtil {
    /**
     * Paints the status bar in a solid color.
     */
    fun setColorNoTranslucent(activity: Activity, color: Int) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Without this flag, and with translucency still on, statusBarColor would not be drawn.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }
}
