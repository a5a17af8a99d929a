/*
 * Shows an about screen in portrait with a white status bar and the app version, prefixed with
 * "V". The toolbar's navigation icon closes it.
 */
package com.dranetro.well.myui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.R
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.utils.StatusBarUtil

class WellAboutActivity : AppCompatActivity() {
    private lateinit var tvVersion:TextView
    private lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_well_about)
        tvVersion = findViewById(R.id.tv_version)
        toolbar = findViewById(R.id.toolbar)

        // If getVersion returns "1.2.0", the label reads "V1.2.0".
        val v = String.format("V%s", AppUtils.getVersion(baseContext))
        tvVersion.text = v

        // StatusBarUtil is given the white colour resource, so the status bar matches a white
        // screen.
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        toolbar.setNavigationOnClickListener {
            // The qualified this refers to the activity rather than the listener lambda, so the
            // activity is what gets finished.
            this@WellAboutActivity.finish()
        }
    }
}
