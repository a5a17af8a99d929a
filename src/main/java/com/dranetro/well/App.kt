/*
 * Keeps the running Application in a static field and starts utilcode with it; getInstance throws
 * until onCreate has run.
 */
package com.dranetro.well

import android.app.Application
import com.blankj.utilcode.util.Utils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
