/*
 * Gives the application context without needing a Context parameter; it works only after
 * App.onCreate has run.
 */
package com.dranetro.well.utils

import android.content.Context
import com.dranetro.well.App

object AppContext {
    /**
     * The application context of the running App.
     */
    @JvmStatic
    fun getContext(): Context = App.getInstance().applicationContext
}
