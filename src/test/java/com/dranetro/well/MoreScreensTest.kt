/*
 * Robolectric tests of the remaining screens: WellActivity with its server, flag and links, the
 * subscribe screen, the tab screen with the dashboard, the upload screen, and the settings
 * fragment over the preference file. Most screens are built directly from an explicit intent
 * through byIntent, without going through the main screen. Each test checks visible results, such
 * as texts, drawables, animations, started activity classes and stored preferences, rather than
 * the activities' internal state.
 */
package com.dranetro.well

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.SwitchPreferenceCompat
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.ServerListActivity
import com.dranetro.well.myui.SubscribeActivity
import com.dranetro.well.myui.TabLayoutActivity
import com.dranetro.well.myui.UploadFileActivityT
import com.dranetro.well.myui.WellAboutActivity
import com.dranetro.well.myui.WellActivity
import com.dranetro.well.myui.fragment.dashboard.DashboardFragment
import com.dranetro.well.myui.mysettings.SettingsFragment
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Host.backend()
    }

    /**
     * Builds cls from an explicit intent and runs it through setup.
     */
    private fun <T : android.app.Activity> byIntent(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    /** J14: WellActivity shows the preferred server and flag, ripples, and opens its three screens. */
    @Test
    fun wellScreenShowsServerAndOpensItsScreens() {
        // The main screen is opened first, with its wait for login and the server list, before
        // WellActivity is built.
        MainScreen.open()
        val well = byIntent(WellActivity::class.java)
        // The server name and the flag bitmap arrive asynchronously, so each is polled until it
        // appears.
        Host.waitFor { well.findViewById<TextView>(R.id.tv_server).text == "United States" }
        Host.waitFor { well.findViewById<ImageView>(R.id.iv_co_flag).drawable is BitmapDrawable }
        well.findViewById<View>(R.id.iv_switch).performClick()
        // The tap starts the ripple, seen as an animation set on the switch icon.
        assertNotNull(well.findViewById<View>(R.id.iv_switch).animation)
        // Two different views lead to the server list, and each click is checked on its own.
        assertEquals(ServerListActivity::class.java.name, MainScreen.started(well, R.id.tv_change_location))
        assertEquals(ServerListActivity::class.java.name, MainScreen.started(well, R.id.iv_location))
        assertEquals(SubscribeActivity::class.java.name, MainScreen.started(well, R.id.rl_upgrade))
        assertEquals(WellAboutActivity::class.java.name, MainScreen.started(well, R.id.iv_about))
    }

    /** J12: the subscribe screen (from WellActivity's rl_upgrade) closes on iv_finish. */
    @Test
    fun subscribeClosesOnFinishIcon() {
        // Reached through WellActivity's upgrade view, so the click is shown to start
        // SubscribeActivity.
        val subscribe = MainScreen.open(byIntent(WellActivity::class.java), R.id.rl_upgrade, SubscribeActivity::class.java)
        subscribe.findViewById<View>(R.id.iv_finish).performClick()
        assertTrue(subscribe.isFinishing)
    }

    /** J16: TabLayoutActivity shows DashboardFragment with the member id. */
    @Test
    fun tabsShowDashboardWithMemberId() {
        // Set before the tabs are built, so the dashboard can only show this value.
        SelfBean.instance.memberId = "12345678901"
        val tabs = byIntent(TabLayoutActivity::class.java)
        // The tab screen holds exactly one fragment, the dashboard; single fails on any other
        // count.
        val dashboard = tabs.supportFragmentManager.fragments.single() as DashboardFragment
        assertTrue(dashboard.isVisible)
        assertEquals("12345678901", dashboard.requireView().findViewById<TextView>(R.id.tv_device_no).text.toString())
    }

    /** J17: UploadFileActivityT shows activity_upload_file. */
    @Test
    fun uploadScreenShowsItsLayout() {
        val upload = byIntent(UploadFileActivityT::class.java)
        // The whole window's visible text is only the upload_file string.
        assertEquals(upload.getString(R.string.upload_file), shadowOf(upload.window.decorView).innerText().trim())
    }

    /** J18: SettingsFragment shows R.xml.preferences over the config_preference file and writes its switch there. */
    @Test
    fun settingsFragmentEditsConfigPreferenceFile() {
        val key = app.getString(R.string.is_enable_per_app_vpn)
        // The switch starts from a stored true, so reading false afterwards proves that the click
        // wrote the value.
        Preferences.putBool(app, key, true)
        // A plain AppCompatActivity hosts the fragment, so nothing but SettingsFragment touches
        // the preferences.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment synchronously, so findPreference works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val switch = fragment.findPreference<SwitchPreferenceCompat>(key)!!
        assertTrue(switch.isChecked)
        // The preference list fills in later, so the test waits for its two rows before clicking.
        Host.waitFor { fragment.listView.childCount == 2 }
        // The first row is the per-app switch, and clicking it turns it off.
        fragment.listView.getChildAt(0).performClick()
        assertFalse(switch.isChecked)
        // Read with a default of true, so false can only come from the value the fragment wrote.
        assertFalse(Preferences.getBool(app, key, true))
    }
}
