/*
 * A self-drawn view: while it runs, createWave posts itself every duration / 4 ms and records a
 * start time. onDraw draws a circle for each start time younger than duration and redraws about
 * every 16 ms until none are left. stop ends the posting and clears the circles at once.
 */
package com.dranetro.well.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Circles that spread from the centre and fade, one started every duration / 4 ms while running.
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var duration = 2000L
    private var interpolator: Interpolator = LinearInterpolator()
    private val waveStarts = ArrayList<Long>()
    private var isRunning = false

    private val createWave = object : Runnable {
        override fun run() {
            if (!isRunning) return
            waveStarts.add(System.currentTimeMillis())
            invalidate()
            // With the default of 2000 ms, a wave starts every 500 ms, so about four are on screen
            // at once.
            postDelayed(this, duration / 4)
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun start() {
        // Keeps a second start from running two posting loops.
        if (isRunning) return
        isRunning = true
        createWave.run()
    }

    fun stop() {
        isRunning = false
        removeCallbacks(createWave)
        waveStarts.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        waveStarts.removeAll { now - it > duration }
        val maxRadius = minOf(width, height) / 2f
        val alpha = paint.alpha
        for (start in waveStarts) {
            // For example, 1000 ms into a 2000 ms wave gives a fraction of 0.5: half the base
            // alpha, and half the radius with the linear interpolator.
            val fraction = (now - start).toFloat() / duration
            paint.alpha = ((1f - fraction) * alpha).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * interpolator.getInterpolation(fraction), paint)
        }
        // Restores the base alpha so that the next frame fades from it, not from the last wave's
        // alpha.
        paint.alpha = alpha
        if (waveStarts.isNotEmpty()) postInvalidateDelayed(16)
    }
}
