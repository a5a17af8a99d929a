/*
 * A static screen inflated through view binding and fixed to portrait with a white status bar; the
 * toolbar's back arrow closes it.
 */
package com.dranetro.well.myui

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranetro.well.R
import com.dranetro.well.databinding.ActivityWellQnaBinding
import com.dranetro.well.utils.StatusBarUtil

class WellQnaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWellQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // StatusBarUtil clears translucency first, so the white color actually shows.
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.toolbar.setNavigationOnClickListener { finish() }
    }
}
