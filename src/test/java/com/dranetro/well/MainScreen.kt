/*
 * Shared test helpers that drive the app's screens as a user would: opening the launcher screen,
 * tapping, reading texts, connecting and disconnecting, and following a click to the activity it
 * started. Every helper that changes state then waits through Host.waitFor for the screen's
 * visible reply, so a test can assert right after the call. Because Robolectric only records
 * started activities, open builds each recorded intent into a live activity. saveBackend and
 * restore let a test change the backend's first server and settings and put them back afterwards.
 */
package com.dranetro.well

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.myui.WellProAgainActivity
import com.google.gson.JsonObject
import host.Host
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps on the screens, as the app opens them, shared by the tests. */
object MainScreen {
    /**
     * A getter, so the current Robolectric application is read on each use rather than held across
     * tests.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Opens the launcher screen as the launcher does and waits for login and the server list. */
    fun open(): WellProAgainActivity {
        // The package's launch intent, so the screen starts with the extras and flags a real
        // launch would give it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return waitContent(Robolectric.buildActivity(WellProAgainActivity::class.java, launch).setup().get())
    }

    fun <A : Activity> waitContent(a: A): A {
        // The content container gets a parent only once login and the server list have loaded, so
        // that is the condition the helper waits for.
        Host.waitFor { a.findViewById<View?>(R.id.rl_contain)?.parent != null }
        return a
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Runs the service the screen asked for (once asked) and waits for the screen's answer. */
    fun runService(a: Activity, state: String = "Connected") {
        // First waits until the screen has asked for the service, then runs the started services,
        // then waits for the given state text; callers expecting another outcome pass their own
        // state.
        Host.waitFor { shadowOf(app).peekNextStartedService() != null }
        Host.runStartedServices()
        Host.waitFor { text(a, R.id.tv_state) == state }
    }

    /** Taps the rocket while idle and runs the service it asks for, until Connected. */
    fun connect(a: Activity) {
        tap(a, R.id.iv_rocket)
        runService(a)
    }

    /** Taps the rocket while connected and waits for the idle texts. */
    fun disconnect(a: Activity) {
        tap(a, R.id.iv_rocket)
        Host.waitFor { text(a, R.id.tv_state) == "Not connected" }
    }

    /** A copy of the backend's first server and settings, to put back with [restore]. */
    fun saveBackend() = Pair(Host.backend().servers()[0].deepCopy(), Host.backend().settings().deepCopy())

    fun restore(saved: Pair<JsonObject, JsonObject>) {
        // The saved first server replaces whatever a test put at index 0.
        Host.backend().servers()[0] = saved.first
        val settings = Host.backend().settings()
        // Keys are copied to a list before removal, because removing while iterating the live key
        // set would throw; the settings object is emptied and refilled in place rather than
        // replaced.
        settings.keySet().toList().forEach { settings.remove(it) }
        saved.second.entrySet().forEach { settings.add(it.key, it.value) }
    }

    /** Clicks view on from, checks that it started cls and builds that started Intent. */
    fun <T : Activity> open(from: Activity, view: View, cls: Class<T>): T {
        view.performClick()
        val intent = shadowOf(from).nextStartedActivity
        // Fails unless the click started exactly cls.
        assertEquals(cls.name, intent.component!!.className)
        // The recorded intent is built into a live activity so that it gets the same extras as in
        // the app.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun <T : Activity> open(from: Activity, id: Int, cls: Class<T>): T = open(from, from.findViewById<View>(id), cls)

    /** Clicks the view id on from and gives the class of the activity it started. */
    fun started(from: Activity, id: Int): String? {
        from.findViewById<View>(id).performClick()
        // Null when the click started no activity.
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    /** The toolbar's navigation button. */
    fun navigation(activity: Activity): View {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The first ImageButton child of the toolbar is taken as its navigation button; first
        // throws if the toolbar has none.
        return (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }
    }
}
