package com.dranetro.well

import android.widget.TextView
import com.dranetro.well.myui.WellProAgainActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    @Test
    fun launcherShowsLoadingLayoutOfMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WellProAgainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(WellProAgainActivity::class.java, launch).setup().get()
        // The content (rl_contain) is swapped out for the loading layout while logging in.
        assertNull(activity.findViewById<android.view.View>(R.id.rl_contain))
        val loading = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals(app.getString(R.string.status_layout_manager_initializing), (loading.getChildAt(1) as TextView).text)
    }
}
