package com.dranetro.well

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dranetro.well.myui.WellProAgainActivity
import com.google.gson.JsonObject
import host.Host
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps on the main screens shared by the connect, proxy, ad and rating tests. */
object MainScreen {
    val app get() = RuntimeEnvironment.getApplication()

    /** Opens the launcher screen as the launcher does and waits for login and the server list. */
    fun open(): WellProAgainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return waitContent(Robolectric.buildActivity(WellProAgainActivity::class.java, launch).setup().get())
    }

    fun <A : Activity> waitContent(a: A): A {
        Host.waitFor { a.findViewById<View?>(R.id.rl_contain)?.parent != null }
        return a
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Runs the service the screen asked for (once asked) and waits for the screen's answer. */
    fun runService(a: Activity, state: String = "Connected") {
        Host.waitFor { shadowOf(app).peekNextStartedService() != null }
        Host.runStartedServices()
        Host.waitFor { text(a, R.id.tv_state) == state }
    }

    /** Taps the rocket while connected and waits for the idle texts. */
    fun disconnect(a: Activity) {
        tap(a, R.id.iv_rocket)
        Host.waitFor { text(a, R.id.tv_state) == "Not connected" }
    }

    /** A copy of the backend's first server and settings, to put back with [restore]. */
    fun saveBackend() = Pair(Host.backend().servers()[0].deepCopy(), Host.backend().settings().deepCopy())

    fun restore(saved: Pair<JsonObject, JsonObject>) {
        Host.backend().servers()[0] = saved.first
        val settings = Host.backend().settings()
        settings.keySet().toList().forEach { settings.remove(it) }
        saved.second.entrySet().forEach { settings.add(it.key, it.value) }
    }
}
