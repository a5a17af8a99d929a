/*
 * Robolectric tests of WellProActivity, started straight from its Intent. They use the MainScreen
 * helpers to wait for its content, tap views, and run or stop the connection. setUp makes
 * ShadowVpnService's prepare result null, so VpnService.prepare reports that no consent dialog is
 * needed and connecting goes ahead without one. The first test covers a free connection with no
 * ads; the second raises freeTimes so the next connection loads a banner and an interstitial.
 */
package com.dranetro.well

import android.content.Intent
import android.view.View
import com.dranetro.well.MainScreen.app
import com.dranetro.well.MainScreen.tap
import com.dranetro.well.MainScreen.text
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.myui.WellProActivity
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService
import tunnel.TunnelEngine

/** J15: the older main screen, opened by its Intent (nothing in the app opens it). */
@RunWith(RobolectricTestRunner::class)
class WellProActivityTest {

    @Before
    fun setUp() {
        Host.backend()
        ShadowVpnService.setPrepareResult(null)
    }

    private fun open() = Robolectric.buildActivity(WellProActivity::class.java, Intent(app, WellProActivity::class.java))

    /** Login, the preferred server and its config, connect and disconnect. */
    @Test
    fun loginConnectDisconnect() {
        val a = MainScreen.waitContent(open().setup().get())
        assertEquals("United States", text(a, R.id.tv_country))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_sign).visibility)
        assertEquals(SelfBean.instance.memberIdAll.substring(0, 11), SelfBean.instance.memberId)
        tap(a, R.id.tv_bg)
        MainScreen.runService(a)
        val config = Preferences.getString(app, Constants.PREFERENCE_CONFIG_KEY, "")
        assertTrue(config, config.contains("\"address\":\"127.0.0.1\"") && config.contains("\"port\":10086"))
        // TunnelEngine receives exactly the stored config string.
        assertEquals(config, TunnelEngine.getConfig())
        assertEquals(0, SelfBean.instance.adBannerTimesIn24Hour) // a free connection: no ads
        assertNull(a.mInterstitialAd)
        MainScreen.disconnect(a)
        assertEquals("Tap to connect", text(a, R.id.tv_tip))
    }

    /** Past the free connections the start loads the banner and an interstitial, shown on the next resume. */
    @Test
    fun bannerAndInterstitialAfterFreeConnections() {
        val controller = open().setup()
        val a = MainScreen.waitContent(controller.get())
        SelfBean.instance.freeTimes = 2 // the server's freeAdTime
        val reports = Host.backend().adReports().size
        MainScreen.connect(a)
        // The connection raises freeTimes from 2 to 3, and the wait covers both the banner count
        // and the loaded interstitial.
        Host.waitFor { SelfBean.instance.adBannerTimesIn24Hour == 1 && a.mInterstitialAd != null }
        assertEquals(3, SelfBean.instance.freeTimes)
        // The loaded interstitial counts its clicks, as the ads SDK reports them.
        a.mInterstitialAd!!.fullScreenContentCallback!!.onAdClicked()
        assertEquals(1, SelfBean.instance.clickChaYeAdTimesIn24Hour)

        // pause() then resume() is the next resume, which shows the loaded interstitial: its shown
        // count becomes 1 and the reference is cleared.
        controller.pause().resume()
        assertEquals(1, SelfBean.instance.adChaYeTimesIn24Hour)
        assertNull(a.mInterstitialAd)
        Host.waitFor { Host.backend().adReports().size >= reports + 2 } // banner and interstitial
        MainScreen.disconnect(a)
    }
}
