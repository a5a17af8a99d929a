/*
 * Robolectric tests of the connect journey, from the tap on the main screen through the VPN
 * service to disconnecting, plus the service's refusals of bad configs. setUp registers one
 * receiver that appends every reply broadcast's action to answers, and the tests wait on that list
 * and assert on it. Host.backend() runs before each test, and its counters are read before acting,
 * so that a new report can be told apart from an earlier one. Steps on the screen go through
 * MainScreen helpers, which wait for the screen's texts after each action.
 */
package com.dranetro.well

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.dranetro.well.MainScreen.app
import com.dranetro.well.MainScreen.tap
import com.dranetro.well.MainScreen.text
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.myservice.SimpleVpnService
import com.dranetro.well.myui.WellProActivity
import com.dranetro.well.myui.WellProAgainActivity
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import tunnel.TunnelEngine

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * Actions of the replies received since the last clear, in arrival order; the receiver appends
     * to it and tests clear it before each case.
     */
    private val answers = mutableListOf<String>()

    @Before
    fun setUp() {
        // Called for its effect before any screen or service runs; the returned backend is not
        // kept.
        Host.backend()
        val filter = IntentFilter("pong")
        // One filter covers the ping reply and the four results a service start can broadcast, so
        // one list records all of them.
        listOf("vpn_started", "vpn_start_err", "vpn_start_err_dns", "vpn_start_err_config").forEach(filter::addAction)
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // The filter matches only on action, so every delivered intent has one and the
                // non-null assertion cannot fail here.
                answers += intent.action!!
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** J2: tap, consent, service with the stored config, Connected, usage report, ping, stop. */
    @Test
    fun connectAndDisconnect() {
        val a = MainScreen.open()
        // Report count before connecting, so the wait below passes only on a report sent by this
        // connection.
        val reports = Host.backend().usageReports().size
        tap(a, R.id.tv_bg)
        // The tap asks for VPN consent with startActivityForResult under request code 1, and no
        // service may start until that consent comes back.
        val consent = shadowOf(a).nextStartedActivityForResult
        assertEquals(1, consent.requestCode)
        assertNull(shadowOf(app).peekNextStartedService())
        // Returning RESULT_OK for the consent intent stands for the user granting it, after which
        // the screen asks for the service.
        shadowOf(a).receiveResult(consent.intent, Activity.RESULT_OK, null)
        MainScreen.runService(a)
        assertEquals("Tap to disconnect", text(a, R.id.tv_tip))

        Host.waitFor { Host.backend().usageReports().size > reports }
        val report = Host.backend().usageReports().last()
        // The new report names server 1 and the member id held in SelfBean, tying the report to
        // this connection.
        assertEquals(1, report.get("lastServerId").asInt)
        assertEquals(SelfBean.instance.memberIdAll, report.get("memberId").asString)

        val config = Preferences.getString(app, Constants.PREFERENCE_CONFIG_KEY, "")
        // The stored config must carry the local address and port 10086, and the running engine
        // must hold exactly that text, so the service passed the stored config through unchanged.
        assertTrue(config, config.contains("\"address\":\"127.0.0.1\"") && config.contains("\"port\":10086"))
        assertTrue(TunnelEngine.isRunning())
        assertEquals(config, TunnelEngine.getConfig())

        // A ping answered by pong shows that the running service still listens for broadcasts.
        app.sendBroadcast(Intent("ping"))
        Host.waitFor { "pong" in answers }

        MainScreen.disconnect(a)
        assertEquals("Tap to connect", text(a, R.id.tv_tip))
        assertFalse(TunnelEngine.isRunning())
    }

    /**
     * Main screens opened again: destroyed ones no longer answer the service (a connection counts
     * once), and one opened while connected gets past login (its pong comes first) to its content.
     */
    @Test
    fun screensOpenedAgainCountOnceAndShowContentWhileConnected() {
        // Builds a screen from an explicit intent and runs it through setup, unlike
        // MainScreen.open, which uses the launch intent.
        fun build(cls: Class<out Activity>) = Robolectric.buildActivity(cls, Intent(app, cls)).setup()
        // A null prepare result means VpnService.prepare asks for no consent, so connecting goes
        // straight to the service.
        ShadowVpnService.setPrepareResult(null) // consent given before
        val screens = listOf(WellProAgainActivity::class.java, WellProActivity::class.java)
        // Both screens are opened, shown, and destroyed before connecting; if a destroyed one
        // still answered the service, the counters below would exceed 1.
        screens.map(::build).forEach { MainScreen.waitContent(it.get()); it.destroy() }
        val a = MainScreen.open()
        MainScreen.connect(a)
        // Exactly one free use and one successful connect are counted, although three screens were
        // opened.
        assertEquals(1, SelfBean.instance.freeTimes)
        assertEquals(1, SelfBean.instance.connectSucTimes)
        for (screen in screens) {
            // Cleared so that the wait below can only pass on a pong sent for this screen.
            answers.clear()
            // The backend answers a login under its lock: held, the login answers after the pong.
            val opened = synchronized(Host.backend()) { build(screen).also { Host.waitFor { "pong" in answers } } }
            // After the lock is released, the login answer arrives and the screen reaches its
            // content.
            MainScreen.waitContent(opened.get())
        }
        MainScreen.disconnect(a)
    }

    /** J2 error paths of the service: an unusable config, and a server name that does not resolve. */
    @Test
    fun serviceRefusesBadConfigAndUnresolvableServer() {
        // Template of a server entry; %s takes both address and port, so a null port is written as
        // the JSON literal null.
        val server = """{"outbounds":[{"settings":{"vnext":[{"address":"%s","port":%s}]}}]}"""
        // Each config is paired with the only broadcast the service may send for it: unusable
        // JSON, a missing server list, an empty address or a null port give the config error, and
        // a host under the reserved .invalid domain fails name resolution.
        val cases = listOf(
            "" to "vpn_start_err_config",
            "{not json" to "vpn_start_err_config",
            """{"outbounds":[]}""" to "vpn_start_err_config",
            server.format("", 10086) to "vpn_start_err_config",
            server.format("127.0.0.1", null) to "vpn_start_err_config",
            server.format("nowhere.invalid", 10088) to "vpn_start_err_dns",
        )
        for ((config, answer) in cases) {
            answers.clear()
            Preferences.putString(app, Constants.PREFERENCE_CONFIG_KEY, config)
            // Creates a new service for each case and runs onStartCommand directly, with flags 0
            // and start id 1.
            Robolectric.buildService(SimpleVpnService::class.java).create().startCommand(0, 1)
            Host.waitFor { answers.isNotEmpty() }
            // The list must equal the single expected action, so a second or different broadcast
            // fails the case; the config is the failure message.
            assertEquals(config, listOf(answer), answers)
        }
    }
}
