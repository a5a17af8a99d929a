package com.dranetro.well

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.myui.WellProAgainActivity
import host.Host
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens screens the way the app opens them, for the tests. */
object Screens {
    /** The launcher screen once its login and server list are in (rl_contain back in place). */
    fun main(): WellProAgainActivity {
        val main = Robolectric.buildActivity(WellProAgainActivity::class.java).setup().get()
        Host.waitFor { main.findViewById<View>(R.id.rl_contain)?.parent != null }
        return main
    }

    /** Clicks view on from, checks that it started cls and builds that started Intent. */
    fun <T : Activity> open(from: Activity, view: View, cls: Class<T>): T {
        view.performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun <T : Activity> open(from: Activity, id: Int, cls: Class<T>): T = open(from, from.findViewById<View>(id), cls)

    /** Clicks the view id on from and gives the class of the activity it started. */
    fun started(from: Activity, id: Int): String? {
        from.findViewById<View>(id).performClick()
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    /** The toolbar's navigation button. */
    fun navigation(activity: Activity): View {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        return (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }
    }
}
